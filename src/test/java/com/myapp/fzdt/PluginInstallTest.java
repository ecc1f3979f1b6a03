/*
 * Checks that, when the plugin is missing, the first grid item offers to install it. Cancelling
 * copies and starts nothing. Confirming writes the APK to the local source path and launches an
 * install intent for it through the app's file provider.
 */
package com.myapp.fzdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.myapp.fzdt.axmledit.path.PathContants;
import com.myapp.fzdt.ui.MainActivity;

import org.junit.Test;

import java.io.File;

/** Alone in its class: FileProvider checks LOCAL_PATH against this test's own folders. */
public class PluginInstallTest extends TestBase {

    @Test
    public void withoutThePluginTheDialogInstallsIt() {
        MainActivity main = mainWithHiddenApp();
        item(main, 0).performClick();
        MaterialDialog dialog = dialog();
        // Cancelling closes the dialog without copying the APK or starting anything.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(new File(PathContants.LOCAL_APK_SOURCE_PATH).exists());
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());

        item(main, 0).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming writes a non-empty APK before the install screen is launched.
        assertTrue(new File(PathContants.LOCAL_APK_SOURCE_PATH).length() > 0);
        Intent install = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is shared as a content URI from the app's provider, not as a file path.
        assertEquals("content://com.zsl.hider.dkprovider/files/local/source.apk", install.getData().toString());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        // Masks out other flags: both the new-task flag and the read-grant flag must be set.
        assertEquals(flags, install.getFlags() & flags);
    }

}
