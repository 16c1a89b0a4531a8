package com.melribex.bankindigo;

import android.app.Application;

import com.melribex.bankindigo.di.AppComponent;
import com.melribex.bankindigo.di.AppModule;
import com.melribex.bankindigo.di.DaggerAppComponent;
import com.melribex.bankindigo.di.UtilsModule;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

/**
 * Builds the one AppComponent and keeps the signed-in session that the screens read: the user id
 * and session token sent with every request, and the name and avatar shown in the feed.
 */
public class MyApp extends Application {

    public static String userID = "";
    public static String unique = "";
    public static String userName = "";
    public static String avatar = "";

    AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // EmojiEditText checks for an installed provider when it is inflated.
        EmojiManager.install(new GoogleEmojiProvider());
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).utilsModule(new UtilsModule()).build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
