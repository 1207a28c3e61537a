package de.zalteto.procon.mobile.ui.components.activityresults;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.zalteto.procon.mobile.io.ProconLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one or more images and returns file paths of them. The picked images are
 * copied into the cache folder, so the paths can be read like files, keeping the file extension
 * of their type.
 */
public class GalleryActivityResultContract extends ActivityResultContract<Void, List<String>> {

    private static Context context;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Void input) {
        GalleryActivityResultContract.context = context.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return intent;
    }

    /**
     * Empty when cancelled. An image that cannot be copied is logged and left out.
     */
    @Override
    public List<String> parseResult(int resultCode, @Nullable Intent intent) {
        List<String> paths = new ArrayList<>();
        if (intent == null || resultCode != Activity.RESULT_OK || context == null) {
            return paths;
        }

        List<Uri> uris = new ArrayList<>();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (intent.getData() != null) {
            uris.add(intent.getData());
        }

        for (Uri uri : uris) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                File file = File.createTempFile("gallery_", extension == null ? null : "." + extension, context.getCacheDir());
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                paths.add(file.getAbsolutePath());
            } catch (IOException | SecurityException e) {
                ProconLogger.logError(e, this.getClass().getName());
            }
        }
        return paths;
    }
}
