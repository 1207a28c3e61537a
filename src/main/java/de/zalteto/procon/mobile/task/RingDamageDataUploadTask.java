/*
 * Sends locally recorded ring damages, their codes and damage types, together with deletion
 * requests for damages and images, to the server of one project configuration in a single POST. It
 * then stores the server ids that the response assigns. generateJsonDataUpload builds the body
 * from the lists given to the constructor. performDataRequest sends it, updates RingDamageDAO and
 * RingDamageCodeDAO from the response, and shows a warning dialog when the server refuses a
 * deletion. The outcome is kept in two flags, this class's success and the inherited isSuccess,
 * which isSuccess() combines.
 */
package de.zalteto.procon.mobile.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.RingDamageCodeDAO;
import de.zalteto.procon.mobile.room.dao.RingDamageDAO;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.RingDamage;
import de.zalteto.procon.mobile.room.entity.RingDamageCode;
import de.zalteto.procon.mobile.room.entity.RingDamageType;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads ring damages and deletion requests to the server of the given project configuration.
 */
public abstract class RingDamageDataUploadTask extends ServerRequestTask {

    /**
     * Set only from the response status, so it stays false unless a 200 arrives.
     */
    private boolean success = false;

    /**
     * Each entry contributes its damage, its code and the code's damage type to the upload; null
     * means there is nothing to write.
     */
    private List<RingDamageWithCode> writeDamages;

    /**
     * Damage ids placed under delete.damages as given.
     */
    private List<Long> deleteDamageIds;

    /**
     * Image descriptors copied unchanged into delete.images.
     */
    private List<JSONObject> deleteImages;

    /**
     * Creates a task with nothing to write or delete; the body it sends is then an empty JSON
     * object.
     */
    public RingDamageDataUploadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration) {
        super(context, activity, projectConfiguration);
    }

    /**
     * @param context              instance of the current context containing this task instance
     * @param activity             activity used to show dialogs
     * @param projectConfiguration {@link ProjectConfiguration} for which the ring damage(s) should be uploaded
     * @param damageWithCode       {@link RingDamageWithCode} to be uploaded.
     */
    public RingDamageDataUploadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration, RingDamageWithCode damageWithCode) {
        super(context, activity, projectConfiguration);
        // A null damage leaves writeDamages null instead of holding a null entry, which
        // generateJsonDataUpload would dereference.
        if (damageWithCode != null) {
            this.writeDamages = new ArrayList<>();
            this.writeDamages.add(damageWithCode);
        }
    }

    public RingDamageDataUploadTask(Context context, Activity activity, ProjectConfiguration projectConfiguration, List<RingDamageWithCode> writeDamages, List<Long> deleteDamageIds, List<JSONObject> deleteImages) {
        super(context, activity, projectConfiguration);
        this.writeDamages = writeDamages;
        this.deleteDamageIds = deleteDamageIds;
        this.deleteImages = deleteImages;
    }

    /**
     * Builds the request URL and writes the JSON body. On HTTP 200 it maps each local id echoed as
     * provided_id to the server's procon_id. A 405 status, or a delete key in a 200 response,
     * shows the deletion-not-allowed dialog. Any other status only leaves success false, while I/O
     * failures clear the inherited isSuccess.
     */
    @Override
    public void performDataRequest(ServerConfiguration serverConfiguration, ConfigurationSyncTask configurationSyncTask) {
        ProconLogger.logDebug("Perform ring damage upload task for config " + serverConfiguration.getServerUrl() + " and project " + projectConfiguration.getProject().getName(), getClass().getName());
        HttpURLConnection connection = null;
        OutputStream request = null;
        try {

            String urlToConnect = serverConfiguration.getServerUrl() + "ring/damage?project=";
            // Only the project name is URL-encoded, because it may contain spaces or ampersands
            // that would break the query string.
            urlToConnect += URLEncoder.encode(projectConfiguration.getProject().getName(), "UTF-8");
            urlToConnect += "&type=data";
            urlToConnect += "&auth=" + serverConfiguration.getAccessToken();

            URL url = new URL(urlToConnect);
            connection = (HttpURLConnection) url.openConnection();

            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");


            request = connection.getOutputStream();

            String json = null;
            try {
                // A JSONException leaves json null, so no body is written and the task is marked
                // failed in the else branch.
                json = generateJsonDataUpload();
            } catch (JSONException e) {
                ProconLogger.logError(e, getClass().getName());
            }
            ProconLogger.logDebug("WRITE DAMAGE DATA: " + json, getClass().getName());
            if (json != null && !json.isEmpty()) {
                // add damage information
                InputStream fileSource = new ByteArrayInputStream(json.getBytes());

                // The body is copied in 16384-byte chunks; a 40000-byte payload goes out as 16384,
                // 16384 and 7232 bytes.
                int bytesRead, bufferSize = 16384;
                byte[] buffer = new byte[bufferSize];
                while ((bytesRead = fileSource.read(buffer)) != -1) {
                    request.write(buffer, 0, bytesRead);
                }

                // The output stream is closed before getResponseCode, which completes the request
                // and waits for the reply; the close in finally covers the paths that skip this
                // one.
                request.close();
                fileSource.close();

                int serverResponseCode = connection.getResponseCode();
                ProconLogger.logDebug("Upload ring damage data request returns code " + serverResponseCode, getClass().getName());
                success = serverResponseCode == 200;
                if (success) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    String responseJson = "";
                    while ((line = reader.readLine()) != null) {
                        responseJson += line;
                    }
                    reader.close();
                    ProconLogger.logDebug("WRITE DAMAGE DATA Response: " + responseJson, getClass().getName());
                    if (!responseJson.isEmpty()) {
                        try {

                            // The response may hold damages and codes arrays whose objects carry
                            // provided_id and procon_id, plus a delete key whose presence alone
                            // triggers the dialog.
                            JSONObject response = new JSONObject(responseJson);

                            ProconMobileDatabase db = ProconMobileDatabase.getInstance(context);

                            if (response.has("damages")) {
                                JSONArray uploadedDamagesJson = response.getJSONArray("damages");
                                if (uploadedDamagesJson != null && uploadedDamagesJson.length() > 0) {
                                    RingDamageDAO ringDamageDAO = db.getRingDamageDAO();
                                    for (int m = 0; m < uploadedDamagesJson.length(); m++) {
                                        JSONObject uploadResponse = uploadedDamagesJson.getJSONObject(m);
                                        ProconLogger.logDebug("Updating damage PROCON Id provided by server to " + uploadResponse.getLong("procon_id") + " for local id " + uploadResponse.getLong("provided_id"), getClass().getName());
                                        // Each response entry overwrites the stored server id of
                                        // the damage with that local id.
                                        ringDamageDAO.updateProconId(uploadResponse.getLong("provided_id"), uploadResponse.getLong("procon_id"));
                                    }
                                }
                            }

                            if (response.has("codes")) {
                                JSONArray uploadedCodesJson = response.getJSONArray("codes");
                                if (uploadedCodesJson != null && uploadedCodesJson.length() > 0) {
                                    RingDamageCodeDAO ringDamageCodeDAO = db.getRingDamageCodeDAO();
                                    for (int m = 0; m < uploadedCodesJson.length(); m++) {
                                        JSONObject uploadResponse = uploadedCodesJson.getJSONObject(m);
                                        ProconLogger.logDebug("Updating code PROCON Id provided by server to " + uploadResponse.getLong("procon_id") + " for local id " + uploadResponse.getLong("provided_id"), getClass().getName());
                                        ringDamageCodeDAO.updateProconId(uploadResponse.getLong("provided_id"), uploadResponse.getLong("procon_id"));
                                    }
                                }
                            }

                            if (response.has("delete")) {
                                openDeletionNotAllowedDialog();
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged; success stays true because the
                            // status was 200, and id updates made before the error remain.
                            ProconLogger.logError(e, getClass().getName());
                        }
                    }

                } else {
                    // 405 is treated as the server refusing the requested deletion; other error
                    // codes show no dialog.
                    if (serverResponseCode == 405) {
                        openDeletionNotAllowedDialog();
                    }
                }
            } else {
                isSuccess = false;
            }
        } catch (MalformedURLException e) {
            // Each of these handlers clears the inherited isSuccess, so isSuccess() reports
            // failure whatever success holds.
            isSuccess = false;
            ProconLogger.logError(e, getClass().getName());
        } catch (FileNotFoundException e) {
            isSuccess = false;
            ProconLogger.logError(e, getClass().getName());
        } catch (ProtocolException e) {
            isSuccess = false;
            ProconLogger.logError(e, getClass().getName());
        } catch (IOException e) {
            isSuccess = false;
            ProconLogger.logError(e, getClass().getName());
        } finally {
            if (request != null) {
                try {
                    request.close();
                } catch (IOException e) {
                    ProconLogger.logError(e, getClass().getName());
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    /**
     * Check if task was executed successfully
     *
     * @return true if the upload was successful
     */
    public boolean isSuccess() {
        // Both flags must be true: success needs a 200 status, and isSuccess is cleared on
        // exceptions or when no body was built.
        return success && isSuccess;
    }

    private void openDeletionNotAllowedDialog() {
        // Dialog creation is posted to the UI thread through the activity because
        // performDataRequest calls this from whatever thread runs the request; the OK button only
        // dismisses.
        activity.runOnUiThread(() -> {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle(R.string.global_warning);
            dialogBuilder.setMessage(R.string.rd_delete_dialog_not_allowed);
            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // just finish the dialog
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        });
    }

    /**
     * Generate the upload JSON object for the damage, code and damage type information
     *
     * @return JSON string as needed by the server to transfer damage/code/types
     * @throws JSONException if the JSON data could not be built
     */
    private String generateJsonDataUpload() throws JSONException {
        // The result has at most four top-level keys. For example, one damage plus deletion of
        // damage ids 12 and 15 gives damages, codes and types arrays with one element each and
        // delete holding damages [12,15]; empty inputs give {}.
        JSONObject uploadData = new JSONObject();
        if (writeDamages != null && writeDamages.size() > 0) {

            // prepare all related data that need to be uploaded
            Map<Long, RingDamage> damages = new HashMap<>();
            Map<Long, RingDamageCode> codes = new HashMap<>();
            Map<Long, RingDamageType> types = new HashMap<>();
            // Maps keyed by id collapse duplicates: two damages sharing one code yield two damage
            // entries but a single codes entry. HashMap iteration leaves the order of each array
            // unspecified.
            for (RingDamageWithCode currentDamage : writeDamages) {
                damages.put(currentDamage.getDamage().getId(), currentDamage.getDamage());
                codes.put(currentDamage.getCode().getCode().getId(), currentDamage.getCode().getCode());
                types.put(currentDamage.getCode().getDamageType().getId(), currentDamage.getCode().getDamageType());
            }

            // add damages to json
            JSONArray damagesJson = new JSONArray();
            // One formatter with pattern yyyy-MM-dd is shared by the getAsJson calls of all
            // damages.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            for (RingDamage currentDamage : damages.values()) {
                damagesJson.put(currentDamage.getAsJson(simpleDateFormat));
            }
            uploadData.put("damages", damagesJson);

            // add codes to json
            JSONArray codesJson = new JSONArray();
            for (RingDamageCode currentCode : codes.values()) {
                codesJson.put(currentCode.getAsJson());
            }
            uploadData.put("codes", codesJson);

            // add types to json
            JSONArray typesJson = new JSONArray();
            for (RingDamageType currentType : types.values()) {
                typesJson.put(currentType.getAsJson());
            }
            uploadData.put("types", typesJson);
        }

        // The delete object is added only when at least one list is non-empty, and each inner
        // array only when its own list is.
        if ((deleteImages != null && deleteImages.size() > 0) || (deleteDamageIds != null && deleteDamageIds.size() > 0)) {
            JSONObject deleteJson = new JSONObject();
            // deleteJson is put before it is filled; JSONObject keeps the reference, so the later
            // puts still appear when uploadData is serialized.
            uploadData.put("delete", deleteJson);
            if (deleteImages != null && deleteImages.size() > 0) {
                JSONArray deleteImagesJson = new JSONArray();
                for (JSONObject currentImage : deleteImages) {
                    deleteImagesJson.put(currentImage);
                }
                deleteJson.put("images", deleteImagesJson);
            }

            if (deleteDamageIds != null && deleteDamageIds.size() > 0) {
                JSONArray deleteDamageJson = new JSONArray();
                for (Long currentDamage : deleteDamageIds) {
                    deleteDamageJson.put(currentDamage);
                }
                deleteJson.put("damages", deleteDamageJson);
            }
        }
        return uploadData.toString();
    }

}
