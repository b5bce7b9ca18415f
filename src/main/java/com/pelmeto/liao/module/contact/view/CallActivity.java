/*
 * Declares an empty activity that only inherits AppCompatActivity behaviour.
 */
package com.pelmeto.liao.module.contact.view;

import androidx.appcompat.app.AppCompatActivity;

public class CallActivity extends AppCompatActivity {
}
