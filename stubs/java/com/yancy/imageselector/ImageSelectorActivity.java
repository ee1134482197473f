/*
 * Stands in for the yancy image selector's picker screen (com.yancy.imageselector, not on Maven
 * Central): a grid of the image files on the device's storage (and a camera cell when asked for);
 * the chosen paths replace the caller's pathList and come back as a new list in "select_result".
 */
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";
    private static final int CAMERA_REQUEST = 1;

    private ImageConfig config;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private TextView submit;
    private GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = ImageSelector.config;
        if (config == null) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && config.steepToolBarColor != 0) {
            getWindow().setStatusBarColor(config.steepToolBarColor);
        }
        selected.addAll(config.pathList);
        findImages(Environment.getExternalStorageDirectory(), 0);
        Collections.sort(images, (a, b) -> Long.compare(new File(b).lastModified(), new File(a).lastModified()));

        int pad = dp(12);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(config.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("返回", config.titleTextColor, pad);
        back.setOnClickListener(v -> finish());
        TextView title = barText("图片", config.titleTextColor, pad);
        submit = barText("", config.titleSubmitTextColor, pad);
        submit.setOnClickListener(v -> submit());
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(new Cells());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (images.isEmpty() && !config.showCamera) {
            TextView none = new TextView(this);
            none.setText("没有图片");
            none.setPadding(pad, pad, pad, pad);
            root.addView(none);
        }
        setContentView(root);
        showCount();
    }

    private TextView barText(String s, int color, int pad) {
        TextView t = new TextView(this);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(16);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    private void findImages(File dir, int depth) {
        File[] files = dir == null || depth > 6 ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory() && !f.getName().startsWith(".")) {
                findImages(f, depth + 1);
            } else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)$")) {
                images.add(f.getAbsolutePath());
            }
        }
    }

    private int offset() {
        return config.showCamera ? 1 : 0;
    }

    private void pick(int position) {
        if (position < offset()) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (camera.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(camera, CAMERA_REQUEST);
            } else {
                Toast.makeText(this, "没有相机", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String path = images.get(position - offset());
        if (!config.mutiSelect) {
            selected.clear();
            selected.add(path);
            submit();
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= config.maxSize) {
            Toast.makeText(this, "最多选择" + config.maxSize + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        submit.setText("完成(" + selected.size() + "/" + config.maxSize + ")");
        submit.setEnabled(!selected.isEmpty());
    }

    private void submit() {
        config.pathList.clear();
        config.pathList.addAll(selected);
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMERA_REQUEST || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        File dir = new File(Environment.getExternalStorageDirectory(), config.filePath);
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            try (FileOutputStream fo = new FileOutputStream(out)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, fo);
            }
        } catch (Exception e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!config.mutiSelect) {
            selected.clear();
        }
        if (selected.size() < config.maxSize) {
            selected.add(out.getAbsolutePath());
        }
        submit();
    }

    private class Cells extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + offset();
        }

        @Override
        public Object getItem(int position) {
            return position < offset() ? null : images.get(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : dp(90);
            FrameLayout cell = new FrameLayout(ImageSelectorActivity.this);
            cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            if (position < offset()) {
                TextView cam = new TextView(ImageSelectorActivity.this);
                cam.setText("拍照");
                cam.setGravity(Gravity.CENTER);
                cell.addView(cam, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                return cell;
            }
            String path = images.get(position - offset());
            ImageView iv = new ImageView(ImageSelectorActivity.this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            config.loader.displayImage(ImageSelectorActivity.this, path, iv);
            if (config.mutiSelect) {
                CheckBox box = new CheckBox(ImageSelectorActivity.this);
                box.setChecked(selected.contains(path));
                box.setClickable(false);
                box.setFocusable(false);
                cell.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            return cell;
        }
    }
}
