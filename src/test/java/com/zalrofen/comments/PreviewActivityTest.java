/*
 * Checks that PreviewActivity shows the values a create screen hands it before saving: preview
 * builds those extras, Robolectric sets the screen up, and the tests read back text, visibility
 * and the attachment tiles in R.id.content. The first test passes two images and a pdf and follows
 * the intents that tapping the tiles starts. The second passes a blank title, a null date and a
 * blank from-date with no attachments, and checks the hidden rows and the rendered HTML
 * description.
 */
package com.zalrofen.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.AppTest;
import com.zalrofen.R;
import com.zalrofen.ui.ImageFullViewActivity;
import com.zalrofen.ui.PreviewActivity;
import com.zalrofen.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewActivityTest extends AppTest {

    private static final String X = "ZalroFen.intent.extra.";

    /** The extras a create screen hands the preview. */
    private Intent preview(String title, String date, String fromDate) {
        // The description carries HTML with bold text and a link, which the second test expects to
        // be rendered; "extra_entity_for" is put without the prefix and appears in
        // txt_NoticeFor_dummy.
        return new Intent(app, PreviewActivity.class)
                .putExtra(X + "CALL_FROM", "Work")
                .putExtra(AppUtils.EXTRA_TITLE, title)
                .putExtra(X + "DATE", date)
                .putExtra(X + "FROM_DATE", fromDate)
                .putExtra(X + "DESCRIPTION", "Read <b>chapter 3</b> at <a href=\"http://example.org/ch3\">the notes</a>.")
                .putExtra(X + "SELECTED_DATE", "12/16/2026")
                .putExtra(X + "SUBJECT", "Mathematics")
                .putExtra(X + "TEACHER", "Ravi Kumar")
                .putExtra(X + "CLASS_NAME", "V-A")
                .putExtra("extra_entity_for", "Class");
    }

    private static String text(PreviewActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachFieldAndOpensTheImagesAndThePdf() throws Exception {
        // The pdf must exist under the app's files folder, because the expected content URI is the
        // provider's mapping of that folder; an empty file is enough.
        File pdf = new File(app.getFilesDir(), "work.pdf");
        pdf.createNewFile();
        ArrayList<Uri> images = new ArrayList<>(List.of(Uri.parse("file:///sdcard/a.jpg"), Uri.parse("file:///sdcard/b.jpg")));
        Intent intent = preview("Fractions", "12/18/2026", "12/16/2026")
                .putParcelableArrayListExtra(X + "IMAGES", images)
                .putExtra(AppUtils.EXTRA_PDF_PATH, pdf.getPath());
        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();

        // SELECTED_DATE is shown in txt_created_date, and the joined order follows the view ids
        // listed below it.
        assertEquals("Fractions|12/18/2026|12/16/2026|12/16/2026|Mathematics|Ravi Kumar|V-A|Class", String.join("|",
                text(screen, R.id.txt_title_detail), text(screen, R.id.txt_time), text(screen, R.id.txt_fromdate),
                text(screen, R.id.txt_created_date), text(screen, R.id.txt_subject), text(screen, R.id.txt_teacher),
                text(screen, R.id.txt_class), text(screen, R.id.txt_NoticeFor_dummy)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_title).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtDetailsPhoto).getVisibility());

        ViewGroup tiles = screen.findViewById(R.id.content);
        // Three tiles: the two images in order and then the pdf; an image tile's first child takes
        // the click.
        assertEquals(3, tiles.getChildCount());
        ((ViewGroup) tiles.getChildAt(1)).getChildAt(0).performClick();
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageFullViewActivity.class.getName(), full.getComponent().getClassName());
        // Tapping the second image opens the full view with that image's own URI string.
        assertEquals("file:///sdcard/b.jpg", full.getStringExtra(AppUtils.EXTRA_IMAGE_URL));

        // The pdf tile is tapped through its imageviewMain child and opens with ACTION_VIEW, the
        // pdf type and a provider URI.
        tiles.getChildAt(2).findViewById(R.id.imageviewMain).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("content://com.zalrofen.provider/files/work.pdf", open.getData().toString());
        // The read grant lets an outside viewer open the app's private file through the provider
        // URI.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void hidesEmptyRowsAndRendersTheDescriptionsHtml() {
        // An empty title, a null date and an empty from-date are each treated as absent, so both
        // label and value are hidden in every case.
        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class, preview("", null, "")).setup().get();

        for (int id : new int[]{R.id.txt_title, R.id.txt_title_detail, R.id.txt_lbl_time, R.id.txt_time, R.id.txt_datefrom, R.id.txt_fromdate}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        TextView content = screen.findViewById(R.id.txt_content);
        // The rendered text drops the tags, while the URLSpan keeps the link target and
        // LinkMovementMethod makes it tappable.
        assertEquals("Read chapter 3 at the notes.", content.getText().toString());
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        assertEquals("http://example.org/ch3", links[0].getURL());
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        // With no images or pdf extras, no tiles are added.
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.content)).getChildCount());
    }
}
