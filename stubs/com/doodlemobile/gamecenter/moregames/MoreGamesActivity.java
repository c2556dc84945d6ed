package com.doodlemobile.gamecenter.moregames;

import android.app.Activity;

/** Stand-in for Doodle Mobile's "more games" screen (an outside service, not rebuilt): a plain Activity. */
public class MoreGamesActivity extends Activity
{
}
