package com.pelmeto.liao.module.contact.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Declares no layout or behaviour beyond what AppCompatActivity provides.
 */
public class GroupChatActivity extends AppCompatActivity {
}
