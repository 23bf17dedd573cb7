// Stand-in for PhotoPicker's PhotoPickerActivity: lists the device's photos; tapping one returns its path.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> photos = new ArrayList<String>();
        boolean gif = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), gif, photos);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), gif, photos);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, photos));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One tap returns a single path here, and MAX_COUNT, SHOW_CAMERA and
                // PREVIEW_ENABLED are ignored, whereas the library lets the user pick up to the
                // set count.
                ArrayList<String> selected = new ArrayList<String>();
                selected.add(photos.get(position));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
                finish();
            }
        });
        setContentView(list);
    }

    private static void collect(File dir, boolean gif, ArrayList<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String n = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f, gif, out);
            } else if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || gif && n.endsWith(".gif")) {
                out.add(f.getAbsolutePath());
            }
        }
    }
}
