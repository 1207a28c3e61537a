/*
 * Launches a camera app to capture a photo into a Uri given by the caller, and on success returns
 * that same Uri as the result. createIntent keeps the Uri in this instance and also stores its
 * string form in temporary storage under the camera preferences name, so parseResult only returns
 * it when called on the instance that built the intent.
 */
package de.zalteto.procon.mobile.ui.components.activityresults;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.zalteto.procon.mobile.util.TemporaryStorageUtil;

public class CameraActivityResultContract extends ActivityResultContract<Uri, Uri> {

    private Uri uri;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Uri input) {
        this.uri = input;
        TemporaryStorageUtil.addString(context,
                "ProconCameraPreferences",
                "camera_path",
                input.toString());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, input);
        return intent;
    }

    @Override
    public Uri parseResult(int resultCode, @Nullable Intent intent) {
        // Success needs both RESULT_OK and a non-null result Intent; the returned value is the Uri
        // remembered in createIntent, while intent.getData() is only logged.
        if(intent != null && resultCode == Activity.RESULT_OK){
            Log.d("CAMERA",  intent.getData() == null ? "Empty" : intent.getData().toString());
            return uri;
        } else {
            return null;
        }
    }
}
