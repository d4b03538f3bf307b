package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the base activity of QMUI's arch module (not served): a plain AppCompatActivity.
 */
public class QMUIActivity extends AppCompatActivity {
}
