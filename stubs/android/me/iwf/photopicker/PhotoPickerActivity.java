// Stand-in for the PhotoPicker library (me.iwf.photopicker), written for this project.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lets the user pick photos: a grid of the image files under the external storage's DCIM and
 * Pictures folders, newest first, shown by file name. "完成" returns the chosen paths in the
 * "SELECTED_PHOTOS" extra (with the "name" extra given by the caller); back cancels.
 */
public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_GRID_COLUMN = "column";
    public static final String EXTRA_NAME = "name";
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private static final int DEFAULT_MAX_COUNT = 9;
    private static final int DEFAULT_COLUMN_NUMBER = 3;

    private final List<File> photos = new ArrayList<>();
    private GridView gridView;
    private Button doneButton;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);
        // Photos are found by walking the DCIM and Pictures folders on disk, unlike the
        // PhotoPicker library, which lists images from the MediaStore, so images saved anywhere
        // else never appear in this grid.
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        for (File photo : photos) {
            names.add(photo.getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        gridView = new GridView(this);
        gridView.setNumColumns(getIntent().getIntExtra(EXTRA_GRID_COLUMN, DEFAULT_COLUMN_NUMBER));
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        gridView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (gridView.isItemChecked(position) && gridView.getCheckedItemCount() > maxCount) {
                    gridView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                }
                showCount();
            }
        });
        root.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        root.addView(doneButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        showCount();
    }

    private void collectImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collectImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp")) {
                photos.add(file);
            }
        }
    }

    private void showCount() {
        doneButton.setText("完成(" + gridView.getCheckedItemCount() + "/" + maxCount + ")");
    }

    private void finishWithSelection() {
        ArrayList<String> selected = new ArrayList<>();
        SparseBooleanArray checked = gridView.getCheckedItemPositions();
        for (int i = 0; i < photos.size(); i++) {
            if (checked.get(i)) {
                selected.add(photos.get(i).getAbsolutePath());
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
        data.putExtra(EXTRA_NAME, getIntent().getStringExtra(EXTRA_NAME));
        setResult(RESULT_OK, data);
        finish();
    }
}
