package com.valnomex.reader.xform.toc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.ui.dvl.DataViewListAdapter;
import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import java.util.ArrayList;

import unnamed.TocItemClickListener;
import unnamed.TocDataViewFactory;
import unnamed.XformTocExtraDataInterface;
import unnamed.XformTocExtraDataLoadTask;

/**
 * The table of content dialog.
 */
public class XformTocDialog extends Dialog {

    /**
     * The log tag.
     */
    private static final String TAG = "XformTocDialog";

    /**
     * List view adapter.
     */
    public DataViewListAdapter adapter;

    /**
     * Content id.
     */
    public String magId;

    /**
     * The listview( body of the form) instance.
     */
    public ListView listView;

    /**
     * Indexes of list items that are disabled.
     */
    public int[] disabledIndexes;


    /**
     * the listviews body data structure
     */
    public ArrayList listContent = null;


    /**
     * creates/inits the listview
     *
     * @param context
     */
    public XformTocDialog(Context context, String contentId) {
        // Fullscreen translucent theme with no title bar.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        magId = contentId;
        initDialog(context);
    }

    private ObjectAsyncTask.ObjectAsyncTaskInterface getHeavyExtraDataAsyncInterface() {
        return new XformTocExtraDataInterface(this);
    }

    public final DataViewListInterface getListAdapterInterface() {
        return new TocDataViewFactory(this);
    }

    private AdapterView.OnItemClickListener getListItemClickListener() {
        return new TocItemClickListener(this);
    }

    /**
     * @param untagged Article untagged content.
     * @return Short description from article content.
     */
    public String getShortUntaggedString(String untagged) {
        // Builds a plain preview from at most the first 200 characters. Text between '<' and '>'
        // is dropped, runs of spaces or newlines become one space, and "..." marks a cut. For
        // example, "<b>Hi</b>\n\n there" gives "Hi there". Truncation happens before stripping, so
        // a tag cut at 200 hides everything after its '<'. The input must be non-null.
        boolean truncated = false;
        if (untagged.length() > 200) {
            untagged = untagged.substring(0, 200);
            truncated = true;
        }
        String retMe = "";
        boolean lastCharWasSpace = false;
        boolean charInTag = false;
        for (int i = 0; i < untagged.length(); i++) {
            if (untagged.charAt(i) == '<') {
                charInTag = true;
                lastCharWasSpace = false;
            } else if (untagged.charAt(i) == '>') {
                charInTag = false;
                lastCharWasSpace = false;
            } else if (untagged.charAt(i) == ' ') {
                if (!lastCharWasSpace) {
                    retMe += " ";
                }
                lastCharWasSpace = true;
            } else if (untagged.charAt(i) == '\n') {
                if (!lastCharWasSpace) {
                    retMe += " ";
                }
                lastCharWasSpace = true;
            } else if (!charInTag) {
                retMe += untagged.charAt(i);
                lastCharWasSpace = false;
            } else {
                lastCharWasSpace = false;
            }
        }
        if (truncated) {
            retMe += "...";
        }
        return retMe;
    }

    /**
     * Initializes the Table Of Content list and starts loading its data.
     *
     * @param context
     */
    private void initDialog(Context context) {

        setContentView(R.layout.xform_toc_dialog);

        listView = (ListView) findViewById(R.id.listview1);

        listView.setBackgroundColor(Color.WHITE);
        // A transparent cache hint stops a solid colour from flashing behind rows while scrolling.
        listView.setCacheColorHint(Color.argb(00, 00, 00, 00));
        listView.setVerticalScrollBarEnabled(true);
        // The list draws no dividers; the row views in this package add their own separator line.
        listView.setDividerHeight(00);
        // Needs a non-null current activity from Ton to resolve the selector drawable.
        listView.setSelector(Ton.get().getCurrentActivity().getResources().getDrawable(R.drawable.sel_drawable));
        listView.setFadingEdgeLength(00);
        // The click listener is attached before the data load starts, so rows are clickable as
        // soon as they appear.
        listView.setOnItemClickListener(getListItemClickListener());


        //loads data
        new XformTocExtraDataLoadTask(this).execute();

    }

    /**
     * Removes the first PojoTextModeArticle whose getId() == id from the list and returns it.
     *
     * @param id
     * @param list
     * @return the removed article, or null if none matches
     */
    public static PojoTextModeArticle removePojoTextModeArticleFromList(int id, ArrayList list) {
        PojoTextModeArticle retMe = null;
        // The loop stops at the first match, so removing inside it skips nothing. Every element
        // must be a PojoTextModeArticle, or the cast throws. The list must be non-null.
        for (int i = 0; i < list.size(); i++) {
            if (((PojoTextModeArticle) list.get(i)).getId() == id) {
                retMe = (PojoTextModeArticle) list.get(i);
                list.remove(i);
                break;
            }
        }
        return retMe;
    }

    /**
     * removes all huge data which was loaded.
     */
    public void dumpHeavyData() {
        if (this.adapter != null) {
            // Does nothing if the adapter has not been created yet.
            this.adapter.setExtraContent(null);
        }
    }

    public void hideDialog(int position) {
        // Hiding goes through Ton together with the list position.
        Ton.get().hideTocDialog(this, true, position);
    }

    /**
     * called on back press.
     */
    @Override
    public void onBackPressed() {
        // Back press passes -1 in place of a list position.
        hideDialog(-1);
    }

    public void loadHeavyData() {
        ObjectAsyncTask asyncTask = new ObjectAsyncTask(getHeavyExtraDataAsyncInterface(), null);
    }
}
