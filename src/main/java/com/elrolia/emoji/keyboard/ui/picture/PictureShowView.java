/*
 * Shows a keyboard panel with a grid of pictures whose URLs come from the asset
 * "picture_url.json", plus a keyboard button and a backspace button. The constructor only inflates
 * the views and wires up backspace. Reading the JSON, building the adapter and wiring the keyboard
 * button wait for Idler, which runs once the constructing thread's message queue is idle. Tapping
 * a picture shares its disk-cached file with ExtraKeys.PICTURE_SHARE_PACKAGE when that package
 * appears in the emoji_shared_packages_pic_file array. Otherwise the URL, with a space on each
 * side, is sent as text through the listener. The listener and the package list are static, so
 * every instance shares them.
 */
package com.elrolia.emoji.keyboard.ui.picture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.ui.model.PictureItem;
import com.elrolia.emoji.keyboard.utils.ExtraKeys;
import com.elrolia.emoji.keyboard.utils.ScreenUtils;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
*  图片选择界面
* */
public class PictureShowView extends LinearLayout {

    private GridView gridView;

    /**
     * This is the empty list first handed to the adapter. setPictures later swaps in a new list,
     * so this field does not follow the grid's contents.
     */
    private List<PictureItem> items;
    private PictureGridAdapter adapter;

    private ImageButton keyboardButton;
    private ImageButton backButton;

    /**
     * Field initializers run after the LinearLayout constructor, so getContext() is available
     * here. Posting to the main looper keeps the repeat runnable on the same thread that handles
     * the button's touch events.
     */
    private Handler handler = new Handler(getContext().getMainLooper());

    // 返回监听器
    private View.OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (eventListener != null) {
                eventListener.onBackspace();
            }
        }
    };

    // 长按监听器
    private View.OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (eventListener != null) {
                longPressing = true;
                handler.post(repeatRunnable);
            }
            return false;
        }
    };

    private boolean longPressing;

    /**
     * Each run sends one backspace and schedules itself 50 ms later for as long as longPressing
     * holds. Holding for one second after the long press therefore gives the first deletion plus
     * about 20 more.
     */
    private Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (longPressing) {
                eventListener.onBackspace();
                handler.postDelayed(this, 50);
            }
        }
    };

    /**
     * Stops the repeat when the finger lifts or the gesture is cancelled. Returning false lets the
     * button's own click and long-click handling still receive every event.
     */
    private View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (longPressing) {
                    longPressing = false;
                    handler.removeCallbacks(repeatRunnable);
                }
            }
            return false;
        }
    };

    /**
     * Being static, a listener set through any instance is used by all instances and by the static
     * sharePicture.
     */
    private static PictureEventListener eventListener;

    /**
     * Filled in by loadPictures and read by sharePicture to decide between sharing the file and
     * inserting the URL.
     */
    private static List<String> sharedPackages;

    public PictureShowView(Context context) {
        super(context);
        initViews();
    }

    public PictureShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PictureShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PictureEventListener getmEventListener() {
        return eventListener;
    }

    public void setmEventListener(PictureEventListener eventListener) {
        PictureShowView.eventListener = eventListener;
    }

    /*初始化界面*/
    private void initViews() {
        // Passing this as the root attaches the layout to this view and returns this view. Giving
        // it a click listener makes it clickable, so taps on empty parts of the panel are consumed
        // here.
        View layoutView = View.inflate(getContext(), R.layout.foto_pic_layout, this);
        layoutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        keyboardButton = (ImageButton) layoutView.findViewById(R.id.pic_back_keyboard);
        gridView = (GridView) layoutView.findViewById(R.id.pic_layout_gridview);
        backButton = (ImageButton) layoutView.findViewById(R.id.pic_back_space);

        backButton.setOnClickListener(backClickListener);
        backButton.setOnLongClickListener(longClickListener);
        backButton.setOnTouchListener(touchListener);

        // The idle handler goes on the queue of the thread that builds the view, so loading waits
        // until that queue has no pending work.
        Looper.myQueue().addIdleHandler(new Idler());
    }

    /*加载图片*/
    private void loadPictures() {
        items = new ArrayList<PictureItem>();

        adapter = new PictureGridAdapter(items, getContext());
        gridView.setAdapter(adapter);
        keyboardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onBackKeyboard();
                }
            }
        });
        //使用json文件
        String jsonData = ScreenUtils.readAsset(getContext(), "picture_url.json");
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray urls = jsonObject.getJSONArray("urls");

            List<PictureItem> pictureItems = new ArrayList<PictureItem>();
            for (int i = 0; i < urls.length(); i++) {
                String url = (String) urls.get(i);
                PictureItem item = new PictureItem("", url);
                pictureItems.add(item);
            }

            // The parsed list replaces the adapter's empty one. If parsing fails, the grid stays
            // empty, but the package list below is still loaded because it sits outside the try.
            adapter.setPictures(pictureItems);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sharedPackages =  Arrays.asList(getResources().getStringArray(R.array.emoji_shared_packages_pic_file));
    }

    /*分享图片*/
    private static void sharePicture(Context context, String url) {
        // Shares the image file only when the configured share package is in the resource list;
        // otherwise the URL is inserted as text.
        if (sharedPackages.contains(ExtraKeys.PICTURE_SHARE_PACKAGE)) {
            ImageRequest request = ImageRequest.fromUri(url);

            // The key comes from the encoded image request, so the resource is non-null only once
            // this URL's bytes are in Fresco's main disk cache.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainDiskStorageCache().getResource(cacheKey);
            if (resource != null) {
                // The cached file is copied under a .png name into external cache/share/pic/. For
                // example, a cache file "name.ext" becomes "share/pic/name.png".
                File file = ((FileBinaryResource)resource).getFile();
                String filename = file.getName();
                filename = filename.substring(0, filename.lastIndexOf(".")) + ".png";
                String filepath = context.getExternalCacheDir().getAbsolutePath() + "/share/pic/";
                File picFile = new File(filepath, filename);
                try {
                    ScreenUtils.copyFile(file, picFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                startShareIntent(context, picFile, ExtraKeys.PICTURE_SHARE_PACKAGE);
            } else {
                // When the image is not cached yet, this tap shares nothing. A toast is shown and
                // a prefetch starts, so a later tap can find the image.
                Toast.makeText(context, R.string.pic_share_loading, Toast.LENGTH_LONG).show();
                Fresco.getImagePipeline().prefetchToBitmapCache(request, context);
            }
        } else {
            if (eventListener != null) {
                eventListener.onTextSelected(" " + url + " ");
            }

        }
    }

    /*启动分享的Intent*/
    private static void startShareIntent(Context context, File target, String packageName) {
        // The send intent goes straight to the given package with the file's URI as EXTRA_STREAM.
        // FLAG_ACTIVITY_NEW_TASK is required because the context passed in need not be an
        // Activity.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(packageName);
        Uri uri = Uri.fromFile(target);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("image/*");
        context.startActivity(intent);
    }

    /**
     * IdleHandler
     */
    private class Idler implements MessageQueue.IdleHandler {

        /**
         * Returning false removes the handler after its first run, so each instance loads the
         * pictures once.
         */
        @Override
        public boolean queueIdle() {
            loadPictures();
            return false;
        }

    }

    /**
     * picture grid adapter
     */
    public static class PictureGridAdapter extends BaseAdapter {

        /**
         * Replaced as a whole by setPictures. Item ids are simply list positions.
         */
        private List<PictureItem> pictures;
        private Context context;

        public PictureGridAdapter(List<PictureItem> pictures, Context context) {
            this.pictures = pictures;
            this.context = context;
        }

        public void setPictures(List<PictureItem> pictures) {
            this.pictures = pictures;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated only when there is no view to recycle. Its holder is kept in
            // the tag so later binds can skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.foto_pic_gridview_item, null);
                PictureViewHolder viewHolder = new PictureViewHolder();
                viewHolder.draweeView = (SimpleDraweeView) convertView.findViewById(R.id.pic_draweeview);
                convertView.setTag(viewHolder);
            }
            PictureViewHolder viewHolder = (PictureViewHolder) convertView.getTag();

            PictureItem pictureItem = (PictureItem) getItem(position);
            final String url = pictureItem.getUrl();
            ImageRequest request = ImageRequest.fromUri(url);

            // Passing the recycled view's old controller lets Fresco reuse it instead of building
            // a fresh one for each bind.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(viewHolder.draweeView.getController())
                    .build();
            viewHolder.draweeView.setController(controller);

            // The listener is replaced on every bind so that a recycled cell shares the URL of its
            // current position.
            viewHolder.draweeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePicture(context, url);
                }
            });
            return convertView;
        }

    }

    static class PictureViewHolder {
        SimpleDraweeView draweeView;
    }

    /**
     * 事件监听器
     */
    public interface PictureEventListener {
        public void onTextSelected(String text);
        public void onBackKeyboard();
        public void onBackspace();
    }

}
