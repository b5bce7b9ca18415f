/*
 * Empty Fragment subclass with no layout or behaviour of its own.
 */
package com.pelmeto.liao.module.common.view;

import androidx.fragment.app.Fragment;

public class GroupChatFragment extends Fragment {
}
