/*
 * Shared helpers for the mine tests on top of AppTest. posted() waits for a new request of an
 * action, pickPicture completes the album picker an activity opened, and the dialog helpers find
 * views by id or text in shown dialogs. Every lookup first waits through waitFor and then reads
 * again, so a test can act on a dialog right after the tap that opens it. The dialog searches walk
 * ShadowDialog's shown list from newest to oldest and skip dialogs that are no longer showing.
 */
package com.pelmeto.liao.module.mine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.pelmeto.liao.AppTest;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the mine tests share beside AppTest: a tall screen, waiting for posts, toasts and dialogs, and picking a picture. */
@Config(qualifiers = "w360dp-h3000dp")
public abstract class MineTest extends AppTest {

    /** Waits until the action has been posted more than `before` times, and answers the last fields posted. */
    static Map<String, String> posted(String action, int before) {
        // For example, with before 2 it waits for a third post; the last post is returned, which
        // may be newer than the third if more have arrived.
        waitFor(() -> SERVER.posted(action).size() > before);
        return last(SERVER.posted(action));
    }

    /** Answers the album picker that the activity opened with a picture (a small file of the app's cache). */
    static void pickPicture(Activity activity, String name) {
        // Waits until the activity has launched the album picker, so there is a pick to answer.
        next(activity, AlbumActivity.class);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 1024 bytes are written so that a real, non-empty file exists at the path handed to
            // the activity.
            out.write(new byte[1024]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        AlbumFile picture = new AlbumFile();
        picture.setPath(file.getPath());
        ArrayList<AlbumFile> pictures = new ArrayList<>();
        pictures.add(picture);
        // Hands the one-file list to the picker's static result callback, as the picker would on a
        // choice.
        AlbumActivity.sResult.onAction(pictures);
    }

    /**
     * Matches only the latest toast, so an older toast with the same text no longer counts once a
     * newer one has shown.
     */
    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a shown dialog that shows the text (the latest such), and answers it. */
    static Dialog dialogWith(String text) {
        // Looked up again after the wait, so the dialog returned is the newest match at that
        // moment.
        waitFor(() -> findDialog(text) != null);
        return findDialog(text);
    }

    /** Waits for a shown dialog that holds a view of the id (the latest such), and answers that view. */
    static View inDialog(int id) {
        waitFor(() -> findInDialog(id) != null);
        return findInDialog(id);
    }

    private static View findInDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, so the later of two showing dialogs with the id wins; the isShowing check
        // skips dialogs that are still listed but closed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i).findViewById(id);
            }
        }
        return null;
    }

    private static Dialog findDialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            // Searches the whole window of the dialog, from its decor view, for a view showing the
            // text.
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the item of the shown dialog that shows the text. */
    static void tapInDialog(String text) {
        // Finds the text a second time inside that dialog and taps the found view.
        tap(find(dialogWith(text).getWindow().getDecorView(), text));
    }
}
