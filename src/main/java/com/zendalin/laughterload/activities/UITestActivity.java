/*
 * Empty activity with no layout or behavior beyond what AppCompatActivity provides.
 */
package com.zendalin.laughterload.activities;

import android.support.v7.app.AppCompatActivity;

public class UITestActivity extends AppCompatActivity {
}
