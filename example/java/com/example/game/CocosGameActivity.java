package com.example.game;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The example game's Activity, for a Cocos game. */
public class CocosGameActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameApplication.startGame(this);
    }
}
