/*
 * An empty activity that adds nothing to AppCompatActivity.
 */
package com.priromex.phone.ui.ddshare;

import androidx.appcompat.app.AppCompatActivity;

public class DDShareActivity extends AppCompatActivity {

}
