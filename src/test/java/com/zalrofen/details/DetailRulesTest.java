/*
 * Checks the rules by which ViewDetailsActivity shows its buttons and menu items for each caller
 * and approval status, and how it handles attachment and solution files. It reuses the intent
 * builders and view helpers of ViewDetailsActivityTest. Downloads land in "SchoolApp" under
 * external storage and are shared through FileProvider. The @Before hook clears FileProvider's
 * static root cache because every test gets a fresh storage folder. Opening a pdf is tried twice:
 * with no viewer, which yields a toast, and after installPdfViewer registers one, which yields an
 * ACTION_VIEW intent.
 */
package com.zalrofen.details;

import static com.zalrofen.details.ViewDetailsActivityTest.X;
import static com.zalrofen.details.ViewDetailsActivityTest.noticeIntent;
import static com.zalrofen.details.ViewDetailsActivityTest.workIntent;
import static com.zalrofen.details.ViewDetailsActivityTest.menu;
import static com.zalrofen.details.ViewDetailsActivityTest.open;
import static com.zalrofen.details.ViewDetailsActivityTest.shown;
import static com.zalrofen.details.ViewDetailsActivityTest.started;
import static com.zalrofen.details.ViewDetailsActivityTest.text;
import static com.zalrofen.details.ViewDetailsActivityTest.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.zalrofen.AppTest;
import com.zalrofen.R;
import com.zalrofen.ui.ViewDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/** The details screen's rules (buttons per caller, menus per user type) and its files. */
public class DetailRulesTest extends AppTest {

    /**
     * waitForToast compares whole strings, so these must match the screen's texts exactly.
     */
    static final String NO_VIEWER = "There is no application to show pdf file";
    static final String FAILED = "Error in downloading the file, please try again later.";

    /** FileProvider caches each authority's roots in a static map; each test has its own storage folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reflection reaches the private static field, and clearing it makes getUriForFile resolve
        // the current test's storage folder again.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps the attachment thumbnail at the index. */
    static void tap(ViewDetailsActivity screen, int index) {
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.content)).getChildAt(index)).getChildAt(0).performClick();
    }

    /**
     * Returns the HTTP status from the test server, which proves that a file is reachable so that
     * a later failure must come from the screen's own checks.
     */
    static int served(String url) throws Exception {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    /** Lets an installed PDF viewer answer for the file as the FileProvider shares it. */
    void installPdfViewer(File file) {
        // Only an intent with this exact provider URI and pdf type resolves, so the viewer is
        // found only when the screen shares that same file.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(app, "com.zalrofen.provider", file), "application/pdf"), new ResolveInfo());
    }

    @Test
    public void theButtonsFollowTheCallerAndTheApprovalStatus() {
        signIn("ravi", "ravi123");
        // Work 3 from the teacher's own list is editable: Save is shown, the text is enabled, and
        // delete (1) and the seen list (3) are offered.
        ViewDetailsActivity editable = open(workIntent(server, 3, "PreviousHomeworkFragment"));
        assertTrue(shown(editable, R.id.btnSave) && editable.findViewById(R.id.edtContent).isEnabled());
        assertTrue(menu(editable).findItem(1).isVisible() && menu(editable).findItem(3).isVisible());
        // enable_is_seen_hide false hides the seen-list item even on an otherwise editable screen.
        ViewDetailsActivity seenHidden = open(workIntent(server, 3, "PreviousHomeworkFragment").putExtra(X + "enable_is_seen_hide", false));
        assertFalse(menu(seenHidden).findItem(3).isVisible());

        ViewDetailsActivity approved = open(workIntent(server, 1, "PreviousHomeworkFragment"));
        // The date label depends on the approval status: work 1 reads "Due Date" and work 2 reads
        // "Date".
        assertEquals("Due Date", text(approved, R.id.txt_lbl_time));
        ViewDetailsActivity rejected = open(workIntent(server, 2, "PreviousHomeworkFragment"));
        assertEquals("Date", text(rejected, R.id.txt_lbl_time));
        ViewDetailsActivity listed = open(workIntent(server, 3, "Homework"));
        ViewDetailsActivity notice = open(noticeIntent(server, 1, false));
        // A notice opened this way hides the llInfo block.
        assertFalse(shown(notice, R.id.llInfo));
        for (ViewDetailsActivity readOnly : List.of(approved, rejected, listed, notice)) {
            // Read-only screens hide Save, Cancel and the edit box, and txt_content shows the same
            // description as the hidden box.
            assertFalse(shown(readOnly, R.id.btnSave) || shown(readOnly, R.id.btnCancel) || shown(readOnly, R.id.edtContent));
            assertEquals(text(readOnly, R.id.edtContent), text(readOnly, R.id.txt_content));
        }
    }

    @Test
    public void attachmentsOpenImagesDownloadPdfsAndPlayAudio() throws Exception {
        signIn("ravi", "ravi123");
        // workIntent takes each attachment's FileType from its extension, so the tiles are a pdf,
        // an image and an audio file in that order.
        ViewDetailsActivity screen = open(workIntent(server, 3, "PreviousHomeworkFragment", "worksheet.pdf", "sheet.png", "voice.m4a"));
        assertEquals(3, ((ViewGroup) screen.findViewById(R.id.content)).getChildCount());
        String folder = server.url() + "WorkImages/SCH01/";

        // The image after the pdf opens at its index among the images.
        tap(screen, 1);
        // The image is at tile 1 but index 0 among the images, since the pdf is skipped; IMAGES
        // holds full server URLs, and the class name is spelled as the screen spells it.
        assertEquals(".ui.ImageSlideActivtiy [" + folder + "sheet.png] 0", started(screen, "IMAGES", "IMAGE_POSITION"));
        // The image is reachable on the server, so the slide screen gets a URL that works.
        assertEquals(200, served(folder + "sheet.png"));

        File pdf = new File(Environment.getExternalStorageDirectory(), "SchoolApp/worksheet.pdf");
        tap(screen, 0);
        // With no viewer the tap first downloads the file, toasting "File Downloaded", and then
        // reports that no app can show it.
        waitForToast(NO_VIEWER);
        assertTrue(ShadowToast.showedToast("File Downloaded"));
        // The saved file equals byte for byte the one the server serves from its files folder.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/WorkImages/SCH01/worksheet.pdf")), Files.readAllBytes(pdf.toPath()));
        installPdfViewer(pdf);
        tap(screen, 0);
        // Read without waiting: once the file is already saved, the viewer is started within the
        // tap itself.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(FileProvider.getUriForFile(app, "com.zalrofen.provider", pdf) + " application/pdf", view.getData() + " " + view.getType());

        tap(screen, 2);
        // The audio tile starts its intent later, so the test waits for it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent audio = shadowOf(screen).getNextStartedActivity();
        // The player gets the server URL itself with a wildcard audio type, and no local copy is
        // involved.
        assertEquals(folder + "voice.m4a audio/*", audio.getDataString() + " " + audio.getType());
    }

    @Test
    public void theSolutionDownloadsOnceThenOpens() {
        signIn("ravi", "ravi123");
        ViewDetailsActivity screen = open(workIntent(server, 5, "PreviousHomeworkFragment"));
        // The label offers a download until the solution file is saved, and then offers to view
        // it.
        assertEquals("Click here to download solution", text(screen, R.id.txt_isSolution));
        click(screen.findViewById(R.id.textDownload));
        waitForToast(NO_VIEWER);
        assertTrue(ShadowToast.showedToast("File Downloaded"));
        assertEquals("Click here to view solution", text(screen, R.id.txt_isSolution));
        // The solution is saved under a name built from the work id, here solution_5.pdf.
        File file = new File(Environment.getExternalStorageDirectory(), "SchoolApp/solution_5.pdf");
        installPdfViewer(file);
        click(screen.findViewById(R.id.textDownload));
        // The second click opens the saved file at once, with no download and no waiting.
        assertEquals("application/pdf", shadowOf(screen).getNextStartedActivity().getType());
    }

    @Test
    public void aMissingFileOrANameOutsideTheFolderIsNotDownloaded() throws Exception {
        signIn("ravi", "ravi123");
        ViewDetailsActivity missing = open(workIntent(server, 10, "PreviousHomeworkFragment"));
        click(missing.findViewById(R.id.textDownload));
        // Work 10's solution is missing on the server, so the download fails with a toast and
        // leaves no file behind.
        waitForToast(FAILED);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SchoolApp/solution_10.pdf").exists());

        // Clearing the toasts makes the next waitForToast wait for a new failure rather than match
        // the one above.
        ShadowToast.reset();
        ViewDetailsActivity outside = open(workIntent(server, 3, "PreviousHomeworkFragment", "../SCH01/worksheet.pdf"));
        // The server does serve this "../" path, so the failure that follows comes from the screen
        // refusing a name that leaves its folder.
        assertEquals(200, served(server.url() + "WorkImages/SCH01/../SCH01/worksheet.pdf"));
        tap(outside, 0);
        waitForToast(FAILED);
        // Nothing is written outside SchoolApp at the place the "../" name points to.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SCH01/worksheet.pdf").exists());
    }
}
