/*
 * Bridges the game's Lua script and Android. The script calls onCall with a string array whose
 * first element names an action, and results come back either as a returned string or later
 * through doCallback, which builds a Lua call to MEScript.onCallback and runs it via the native
 * doString. Every Lua run goes through runLua, which holds Mod.sAkuLock. onCreate must run before
 * any action that uses the activity or posts to the main thread, since mActivity and mHandler stay
 * null until then.
 */
package com.teltavel.engine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.teltavel.app.kaixin.ModActivity;
import com.teltavel.app.kaixin.WeChat;
import com.teltavel.util.LuaArgs;
import com.teltavel.util.LuaArray;
import com.teltavel.util.LuaMap;
import com.teltavel.util.SIMCardInfo;
import com.teltavel.util.SmsIAPListener;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Set;

public class ModScript {
    private static Handler mHandler = null;
    /**
     * Set by App.setCrashReporter to the name of a Lua callback; while it is null, crash reports
     * are only logged.
     */
    private static String mCrashReporter = null;
    private static ModActivity mActivity = null;
    
    /**
     * Holds Mod.sAkuLock for the whole native call, so Lua runs are serialized; the finally block
     * releases the lock even if doString throws.
     */
    public static String runLua(String sourcecode) {
        ModLog.i("[runLua] " + sourcecode);
        Mod.sAkuLock.lock();
        try {
            return doString(sourcecode);
        } finally {
            Mod.sAkuLock.unlock();
        }
    }
    
    /**
     * An index past the end yields null instead of throwing, so optional trailing script arguments
     * arrive as null.
     */
    public static String Get(String []array, int index) {
        return index < array.length ? array[index] : null;
    }

    // Wraps text in a Lua long bracket whose level cannot be closed by the text itself.
    private static String luaLongString(String text) {
        // Example: "a]]b" contains "]]", so one "=" is added and the result is "[=[a]]b]=]". Text
        // ending in "]" also needs a level, since "a]" at level zero would give "[[a]]]", where
        // the first "]]" closes too early. A null text skips the loop and becomes "[[null]]"
        // through string concatenation.
        String eq = "";
        while (text != null && (text.contains("]" + eq + "]") || text.endsWith("]" + eq))) {
            eq += "=";
        }
        return "[" + eq + "[" + text + "]" + eq + "]";
    }

    /**
     * The callback name sits between level-zero long brackets and the value is appended as Lua
     * source. Each overload returns the Lua result as a string.
     */
    public static String doCallback(String cb, float v) {
        return runLua("return MEScript.onCallback ([[" +cb+ "]]," +v+ ")");
    }

    public static String doCallback(String cb, LuaArgs args) {
        return runLua("return MEScript.onCallback ([[" +cb+ "]], unpack(" +args.toString()+ "))");
    }

    public static String doCallback(String cb, LuaArray v) {
        return runLua("return MEScript.onCallback ([[" +cb+ "]]," +v.toString()+ ")");
    }

    public static String doCallback(String cb, LuaMap v) {
        return runLua("return MEScript.onCallback ([[" +cb+ "]]," +v.toString()+ ")");
    }

    /**
     * Strings go through luaLongString so that brackets in the value cannot end the literal early.
     */
    public static String doCallback(String cb, String v) {
        return runLua("return MEScript.onCallback ([[" +cb+ "]]," +luaLongString(v)+ ")");
    }

    public static String doCallback(String cb, boolean v) {
        return runLua("return MEScript.onCallback ([[" +cb+ "]]," +v+ ")");
    }
        
    private static native String doString(String s);

    /**
     * Dispatches on the first element and reads later elements through Get, so missing arguments
     * become null. Getter actions return their value; every other action, including an unknown
     * one, returns null. An empty array returns null before anything is logged.
     */
    public static String onCall(String []array) {
        if( array.length == 0 ) return null;
        StringBuilder sb = new StringBuilder();
        sb.append("ModScript:onCall (" +array[0]);
        for( int i = 1; i < array.length; ++i ) {
            sb.append(","+array[i]);
        }
        ModLog.i(sb.append(")").toString());
                
        String type = array[0];
        
        if( type.equals("App.exit") ) {
            SmsIAPListener.getInstance().doExit();
            
        }else if( type.equals("App.notify") ) {
            // Integer.parseInt throws NumberFormatException when the argument is missing or not a
            // decimal integer.
            mActivity.notify(Integer.parseInt(Get(array,1)), Get(array,2));
            
        }else if( type.equals("App.startIap") ) {
            SmsIAPListener.getInstance().StartIap(Get(array,1), Get(array,2));
            
        }else if( type.equals("App.moreGames") ) {
            SmsIAPListener.getInstance().moreGames();
            
        }else if( type.equals("App.setCrashReporter") ) {
            mCrashReporter = Get(array,1);
            
        }else if( type.equals("App.getChannelNO") ) {
            return SmsIAPListener.getInstance().getChannelNO();
            
        }else if( type.equals("App.getCarrierName") ) {
            return SmsIAPListener.getInstance().getCarrierName();
            
        }else if( type.equals("Device.getMemory") ) {
            return mActivity.getMemory();
            
        }else if( type.equals("Device.getMACAddress") ) {
            return mActivity.getMACAddress();
            
        }else if( type.equals("Device.getIMEI") ) {
            return mActivity.getIMEI();
            
        }else if( type.equals("Device.getAndroidID") ) {
            return mActivity.getAndroidID();
            
        }else if( type.equals("WeChat.init") ) {
            // WeChat.init(Context) must already have stored a context for this to build the API.
            WeChat.create(array[1]);
            
        }else if( type.equals("WeChat.shareImage") ) {
            WeChat.shareImage(Get(array,1), Get(array,2), Get(array,3));
            
        }else if( type.equals("WeChat.shareUrl") ) {
            WeChat.shareUrl(Get(array,1), Get(array,2), Get(array,3), Get(array,4), Get(array,5));
        
        }else if( type.equals("JPush.setAlias") ) {
            JPushInterface.setAlias(mActivity, Get(array,1), null);
            
        }else if( type.equals("JPush.setTags") ) {
            // Every remaining element becomes a tag, and the set drops duplicates, so "a","a","b"
            // registers a and b.
            Set<String> tags = new HashSet<String>();
            for( int i = 1; i < array.length; ++i ) {
                tags.add(array[i]);
            }
            JPushInterface.setTags(mActivity, tags, null);
            
        }else if( type.equals("TalkingData.init") ) {
            TalkingDataGA.init(mActivity, Get(array,1), Get(array,2));
            
        }else if( type.equals("TalkingData.getDeviceId") ) {
            return TalkingDataGA.getDeviceId(mActivity);
            
        }else if( type.equals("TalkingData.setAccount") ) {
            TDGAAccount.setAccount(Get(array,1));
            
        }else if( type.equals("SIMCardInfo.getNativePhoneNumber") ) {
            return SIMCardInfo.getNativePhoneNumber();
            
        }else if( type.equals("SIMCardInfo.getProvidersName") ) {
            return SIMCardInfo.getProvidersName();
            
        }else if( type.equals("Intent.run") ) {
            runIntent(Get(array,1), Get(array,2));
            
        }else if( type.equals("Dialog.showInput") ) {
            inputDailog(Get(array,1), Get(array,2), Get(array,3), Get(array,4), Get(array,5), Get(array,6), Get(array,7));
            
        }else {
            ModLog.w("ModScript:onCall, unknow type " + type);
        }
        return null;
    }

    public static void onCreate(ModActivity activity) {
        mActivity = activity;
        mHandler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * Always logs the throwable; when a reporter is registered, the full stack-trace text is also
     * passed to it.
     */
    public static void onCrashReport(Throwable e){
        ModLog.e("[onCrashReport]", e);
        if( mCrashReporter != null ) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            String errorlog = writer.toString();
            doCallback(mCrashReporter, errorlog);
        }
    }

    /**
     * Posted to the main thread because it starts an activity from an action string and a parsed
     * data URI.
     */
    public static void runIntent(final String action, final String data) {
        mHandler.post( new Runnable(){
            public void run() {
                Intent intent = new Intent();
                intent.setAction(action);
                intent.setData(Uri.parse(data));
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Runs on the main thread. A null title, hint or button label leaves that part out, and a null
     * callback name skips that callback. cf acts as a filter: on each non-empty edit, the text is
     * passed to it, and the Lua result replaces the field when it differs.
     */
    public static void inputDailog(final String message, final String hint, final String ok_t, final String ok_m, final String no_t, final String no_m, final String cf){
        mHandler.post(new Runnable(){
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                if (message != null) builder.setTitle(message);
                
                final EditText edit = new EditText(mActivity);
                if (hint!= null) edit.setHint(hint);
                edit.addTextChangedListener(new TextWatcher(){
                    public void afterTextChanged(Editable edt) {
                        if (!(edt.length() > 0) || cf == null)
                            return;
                        try {
                            // Encodes with the platform default charset and decodes as UTF-8; the
                            // checked charset exception goes to onCrashReport.
                            String text = new String(edt.toString().getBytes(), "UTF-8");
                            String re = doCallback(cf, text);
                            if (!text.equals(re)) {
                                // Clearing fires this listener again with empty text, which
                                // returns at once. Appending fires it with the returned string,
                                // and the cycle stops once the filter returns its input unchanged.
                                edt.clear();
                                edt.append(re);
                            }
                        } catch (UnsupportedEncodingException e) {
                            ModScript.onCrashReport(e);
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after){}
                    
                    public void onTextChanged(CharSequence s, int start, int before, int count){}
                });
                builder.setView(edit);

                if (ok_t != null) {
                    builder.setPositiveButton(ok_t, new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which){
                            // Each button passes the current field text to its callback before
                            // dismissing.
                            String text = edit.getText().toString();
                            if (ok_m != null) doCallback(ok_m, text);
                            dialog.dismiss();
                        }
                    });
                }
                if (no_t != null) {
                    builder.setNegativeButton(no_t, new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which){
                            String text = edit.getText().toString();
                            if (no_m != null) doCallback(no_m, text);
                            dialog.dismiss();
                        }
                    });
                }
                builder.show();
            }
        });   
    }
}
