/*
 * Empty AppCompatActivity with no members; it adds nothing to the default activity behaviour.
 */
package com.pelmeto.liao.module.contact.view;

import androidx.appcompat.app.AppCompatActivity;

public class VoiceCallActivity extends AppCompatActivity {
}
