package com.pelmeto.liao.activity;

/**
 * The headline list that the home page's headline ticker opens: the materials house news list.
 */
public class TopLineMainActivity extends MaterialHouseNewsActivity {
}
