// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.GalleryFinal): a small picker. It lists the
// image files under the external storage's Pictures and DCIM folders in a list dialog over the
// activity in front, and hands the chosen one to the callback (or a failure when there is none).
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryFinal {
    private static CoreConfig coreConfig;
    /** The activity in front, which the picker's dialog is shown over. */
    private static Activity currentActivity;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
        ((Application) config.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        currentActivity = activity;
                    }

                    public void onActivityStarted(Activity activity) {
                    }

                    public void onActivityResumed(Activity activity) {
                        currentActivity = activity;
                    }

                    public void onActivityPaused(Activity activity) {
                    }

                    public void onActivityStopped(Activity activity) {
                    }

                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    public void onActivityDestroyed(Activity activity) {
                        if (currentActivity == activity) {
                            currentActivity = null;
                        }
                    }
                });
    }

    /**
     * The FunctionConfig argument is ignored in this stub, which lists image files in a plain
     * dialog; GalleryFinal itself opens its own picker screen and applies that config to it.
     */
    public static void openGallerySingle(final int requestCode, FunctionConfig config, final OnHanlderResultCallback callback) {
        final List<PhotoInfo> photos = new ArrayList<>();
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photos);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), photos);
        final Activity activity = currentActivity;
        if (photos.isEmpty() || activity == null) {
            callback.onHanlderFailure(requestCode, "没有可选的图片");
            return;
        }
        final int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
        ArrayAdapter<PhotoInfo> adapter = new ArrayAdapter<PhotoInfo>(activity, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(activity);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setPadding(size / 4, size / 8, size / 4, size / 8);
                    row.addView(new ImageView(activity), new LinearLayout.LayoutParams(size, size));
                    TextView name = new TextView(activity);
                    name.setPadding(size / 4, 0, 0, 0);
                    row.addView(name);
                }
                String path = photos.get(position).getPhotoPath();
                coreConfig.getImageLoader().displayImage(activity, path, (ImageView) row.getChildAt(0), null, size, size);
                ((TextView) row.getChildAt(1)).setText(new File(path).getName());
                return row;
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("选择图片")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onHanlderSuccess(requestCode, Collections.singletonList(photos.get(which)));
                    }
                }).create();
        if (coreConfig.getPauseOnScrollListener() != null) {
            dialog.getListView().setOnScrollListener(coreConfig.getPauseOnScrollListener());
        }
        dialog.show();
    }

    private static void findImages(File dir, List<PhotoInfo> photos) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findImages(file, photos);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                PhotoInfo photo = new PhotoInfo();
                photo.setPhotoPath(file.getAbsolutePath());
                photos.add(photo);
            }
        }
    }
}
