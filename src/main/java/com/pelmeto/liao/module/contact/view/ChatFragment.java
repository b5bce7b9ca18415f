/*
 * Declares an empty fragment that only inherits the default Fragment behaviour.
 */
package com.pelmeto.liao.module.contact.view;

import androidx.fragment.app.Fragment;

public class ChatFragment extends Fragment {
}
