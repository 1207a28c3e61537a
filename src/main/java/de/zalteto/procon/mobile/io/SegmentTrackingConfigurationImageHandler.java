/*
 * Manages segment tracking images in a folder tree under the app's private files directory, laid
 * out as root/configuration id/project name/segment id/file. The constructor fixes the root path,
 * and every other method builds paths by appending these three names to it, with
 * doesFolderPathExist either checking or creating each level. Images get into the tree by copying
 * a local file, by reserving an empty camera target file, or by downloading a URL with Glide and
 * compressing the bitmap to disk. Cleanup methods walk a project folder and remove files and
 * folders by segment keep list, by age and keep map, or drop a whole configuration. Subclasses
 * learn the result of a download through the onImageWritten and onLoadFailed hooks.
 */
package de.zalteto.procon.mobile.io;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.Project;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Stream;

/**
 * Abstract only so callers subclass it to override the two download hooks; both have empty default
 * bodies, so a subclass may override neither, one or both.
 */
public abstract class SegmentTrackingConfigurationImageHandler {

    /**
     * Used as the Glide request context in writeFile.
     */
    private Context context;
    /**
     * Used only to post the Glide download onto the UI thread when writeSegmentImage is called
     * from a background thread.
     */
    private Activity activity;

    /**
     * Shared by all instances, so generateFileName formats with a clone instead of changing this
     * one's time zone.
     */
    private static final SimpleDateFormat FILENAME_SUFFIX = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Always ends with File.separator, which lets every path below be built by plain string
     * concatenation such as root + id + separator + ...
     */
    private String segmentTrackingRootFolder;
    private static final String SEGMENT_TRACKING_FOLDER = "Segment_Tracking_Files";

    public SegmentTrackingConfigurationImageHandler(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;

        // getFilesDir is app-private internal storage, so the whole tree needs no storage
        // permission.
        String filesDir = context.getFilesDir().getAbsolutePath();
        // Normalises the trailing separator so the folder name is not glued onto the last
        // directory name.
        filesDir = filesDir.endsWith(File.separator) ? filesDir : filesDir + File.separator;
        filesDir = filesDir + SEGMENT_TRACKING_FOLDER + File.separator;

        File fileDirectory = new File(filesDir);
        // The result of mkdirs is not checked; a failed creation is noticed only when a later copy
        // or write fails.
        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs();
        }

        this.segmentTrackingRootFolder = filesDir;

        Log.d("SegmentTrackingConfigurationImageHandler", "Segment tracking image root directory located at " + filesDir);
        ProconLogger.logDebug("Segment tracking image root directory located at " + filesDir, this.getClass().getName());
    }

    public String getSegmentTrackingRootFolder() {
        return segmentTrackingRootFolder;
    }

    /**
     * Copies a local image into the segment folder, creating missing folders first, and returns
     * false on any IOException.
     */
    public boolean copySegmentTrackingImageToFolderPath(Configuration cfg, Project prj, String segmentId, String filename, String imagePath) {
        Path source = Paths.get(imagePath);

        // Order is configuration id, project name, segment id, matching the string path built
        // below.
        String[] folderPath = {
                cfg.getId()+"",
                prj.getName(),
                segmentId
        };

        doesFolderPathExist(folderPath, true);

        String filePath = this.segmentTrackingRootFolder + cfg.getId() + File.separator + prj.getName() + File.separator + segmentId + File.separator + filename;

        Path target = Paths.get(filePath);
        ProconLogger.logDebug("Copy segment tracking image from " + source.toString() + " to " + filePath, this.getClass().getName());

        try {
            // Called without copy options, so an existing target makes Files.copy throw
            // FileAlreadyExistsException and the method returns false instead of overwriting.
            Files.copy(source, target);
            ProconLogger.logDebug("Copy of segment tracking image finished successful", this.getClass().getName());
            return true;
        } catch (IOException e) {
            ProconLogger.logError(e, this.getClass().getName());
            return false;
        }
    }

    /**
     * Builds names like status_yyyyMMdd_HHmmss_counter.png using the current time in the active
     * project's time zone; for status "open" and counter 1 the result is open_ followed by eight
     * date digits, an underscore, six time digits and _1.png.
     */
    public String generateFileName(String status, int counter) {
        // Reads the static MainActivity.activeProject, so an active project must be set before
        // this is called.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(MainActivity.activeProject.getProject().getProjectTimeZone()));
        // SimpleDateFormat is not thread safe and setTimeZone mutates it, so a private clone keeps
        // the shared constant untouched.
        SimpleDateFormat format = (SimpleDateFormat) FILENAME_SUFFIX.clone();
        format.setTimeZone(calendar.getTimeZone());
        return status + "_" + format.format(calendar.getTime()) + "_" + counter + ".png";
    }

    /**
     * Creates the segment folder as a side effect and returns its path without a trailing
     * separator.
     */
    public String getSegmentTrackingImagePath(Configuration cfg, Project prj, String segmentId) {
        generateSegmentTrackingImageFolderPath(cfg, prj, segmentId);

        return this.segmentTrackingRootFolder + cfg.getId() + File.separator + prj.getName() + File.separator + segmentId;
    }

    /**
     * Creates any missing folder of the configuration, project and segment chain; it returns
     * nothing, so callers cannot see whether creation succeeded.
     */
    public void generateSegmentTrackingImageFolderPath(Configuration cfg, Project prj, String segmentId) {
        String[] folderPath = {
                cfg.getId()+"",
                prj.getName(),
                segmentId
        };

        ProconLogger.logDebug("generate segment tracking image folder path for Input " + String.join(", ", folderPath), this.getClass().getName());

        doesFolderPathExist(folderPath,true);
    }

    /**
     * Returns a file for the camera to write into, creating folders and an empty file if absent.
     */
    public File getCameraImageFile(Configuration cfg, Project prj, String segmentId, String status) {
        String folderPath = getSegmentTrackingImagePath(cfg, prj, segmentId);

        Path target = Paths.get(folderPath);
        try {
            // createDirectories is tried first; on failure the error is logged and File.mkdirs is
            // tried as a second attempt.
            Files.createDirectories(target);
        } catch (IOException e) {
            ProconLogger.logError(e, this.getClass().getName());

            File folder = target.toFile();
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }

        // The counter is always 1, so two calls with the same status within the same second return
        // the same file.
        File segmentTrackingImageFile = target.resolve(generateFileName(status,1)).toFile();

        try {
            // An existing file is kept as is rather than truncated, and a failed creation is only
            // logged; the File is returned either way.
            if (!segmentTrackingImageFile.exists()) segmentTrackingImageFile.createNewFile();
        } catch (IOException e) {
            ProconLogger.logError(e, this.getClass().getName());
        }

        return segmentTrackingImageFile;
    }

    /**
     * Lookup only: unlike getSegmentTrackingImagePath it creates nothing and returns null when the
     * segment folder is missing.
     */
    public String generateFolderPathForSegmentTrackingFile(Configuration cfg, Project prj, String segmentID) {
        String[] folderPath = {
                cfg.getId()+"",
                prj.getName(),
                segmentID
        };

        ProconLogger.logDebug("generate folder path for segment tracking file for Input " + String.join(", ", folderPath), this.getClass().getName());

        // Walks each level so the warning covers a missing configuration or project folder as well
        // as a missing segment.
        if(!this.doesFolderPathExist(folderPath, false)) {
            ProconLogger.logWarn("Folder Path does not exist", this.getClass().getName());
            return null;
        }

        // Rechecks existence directly, so null is also returned if the folder vanished between the
        // two checks.
        File folder = new File(this.segmentTrackingRootFolder + cfg.getId() + File.separator + prj.getName() + File.separator + segmentID + File.separator);

        if (folder.exists()) {
            return folder.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Returns the absolute path of an existing file in the segment folder, or null if either the
     * folder chain or the file itself is missing.
     */
    public String generateFilePathForSegmentTrackingFile(Configuration cfg, Project prj, String segmentID, String filename) {
        String[] folderPath = {
                cfg.getId()+"",
                prj.getName(),
                segmentID
        };

        ProconLogger.logDebug("generate file path for segment tracking file for Input " + String.join(", ", folderPath), this.getClass().getName());

        if(!this.doesFolderPathExist(folderPath, false)) {
            ProconLogger.logWarn("Folder Path does not exist", this.getClass().getName());
            return null;
        }

        File file = new File(this.segmentTrackingRootFolder + cfg.getId() + File.separator + prj.getName() + File.separator + segmentID + File.separator + filename);

        if(file.exists()){
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Check if a specific folder path exists under the root segment tracking folder
     *
     * @param path             path which should be checked, e.g. {configurationId, projectName, segmentId}
     * @param createIfNotExist boolean param to set if missing folders in the path should be created
     * @return true if the whole path exists or has been created
     */
    private boolean doesFolderPathExist(String[] path, boolean createIfNotExist) {
        // fullPath grows one level per loop pass; for {"42", "ProjA", "S7"} it checks root/42/,
        // then root/42/ProjA/, then root/42/ProjA/S7/.
        String fullPath = this.segmentTrackingRootFolder;
        File folder;

        for (int i = 0; i < path.length; i++) {
            fullPath = fullPath + path[i] + File.separator;

            folder = new File(fullPath);
            // Each level is checked before the next, so with createIfNotExist false the first
            // missing level ends the check at once.
            if (!folder.exists()) {
                ProconLogger.logDebug("Folder path does not exist: " + fullPath, this.getClass().getName());
                if (createIfNotExist) {
                    ProconLogger.logDebug("Creating folder for " + fullPath, this.getClass().getName());
                    // mkdir only creates one level, which works because the parent was checked or
                    // created in the pass before; its return value is not checked.
                    folder.mkdir();
                } else {
                    return false;
                }
            }
        }
        // An empty path array skips the loop and reports the root as existing.
        return true;
    }

    /**
     * Lists every regular file under one project folder, at any depth, as pairs of full path and
     * parent folder name.
     */
    public List<String[]> getExistingImageFiles(Configuration cfg, Project prj) {
        String[] folderPath = {
                cfg.getId()+"",
                prj.getName()
        };

        // A missing project folder yields an empty list rather than null, so callers can always
        // iterate the result.
        if (!doesFolderPathExist(folderPath, false)) {
            ProconLogger.logWarn("No segment tracking images exist.", this.getClass().getName());
            return new ArrayList<>();
        }

        final List<String[]> res = new ArrayList<>();

        Path root = Paths.get(this.segmentTrackingRootFolder, cfg.getId()+"", prj.getName());

        try {
            // walkFileTree visits nested folders recursively; files sitting directly in the
            // project folder get the project name as their second element.
            Files.walkFileTree(root, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult visitFile(Path file,
                                                 BasicFileAttributes attrs) throws IOException {
                    // For files in a segment folder the parent name is the segment id, which lets
                    // callers group images by segment.
                    res.add(new String[]{file.toString(), file.getParent().getFileName().toString()});
                    return FileVisitResult.CONTINUE;
                }
            });
        } catch (IOException e) {
            ProconLogger.logError(e, this.getClass().getName());
        }

        // An IOException during the walk is only logged, so the list may hold just the files seen
        // before the error.
        ProconLogger.logInfo("Found " + res.size() + " total segment tracking images on device.", this.getClass().getName());

        return res;
    }

    /**
     * Removes the configuration folder and everything below it; returns true also when the folder
     * did not exist.
     */
    public boolean deleteConfigurationFolder(Configuration cfg) {
        File file = new File(this.segmentTrackingRootFolder + cfg.getId() + File.separator);

        ProconLogger.logDebug("Deleting folder " + file.getAbsolutePath(), this.getClass().getName());

        try {
            if (file.exists() && file.isDirectory()) {
                // deleteDir reports no result, so true is returned whenever no exception escapes
                // the recursive delete.
                deleteDir(file);
                ProconLogger.logDebug("Successfully deleted  " + file.getAbsolutePath(), this.getClass().getName());
            }
            return true;
        } catch (Exception e) {
            ProconLogger.logError(e, this.getClass().getName());
            return false;
        }
    }

    /**
     * Deletes one image file and then its parent folder if that folder is left empty; false for
     * null, empty or directory paths and on IOException.
     */
    public boolean deleteImageByPath(String imagePath) {
        if (imagePath == null || imagePath.length() == 0) return false;

        Path path = Paths.get(imagePath);

        // Refuses directories so this method can never remove a folder holding other images.
        if (Files.isDirectory(path)) {
            return false;
        }

        try {
            // deleteIfExists makes a missing file count as success, so the empty-parent cleanup
            // still runs.
            Files.deleteIfExists(path);

            Path parentFolder = path.getParent();
            if (Files.isDirectory(parentFolder)) {
                boolean isEmpty;
                // The stream from Files.list holds an open directory handle, so try-with-resources
                // closes it; findAny stops after the first entry instead of listing the whole
                // folder.
                try (Stream<Path> entries = Files.list(parentFolder)) {
                    isEmpty = entries.findAny().isPresent() == false;
                }
                if (isEmpty) {
                    // Only the immediate parent is removed; emptied project or configuration
                    // folders above it stay in place.
                    Files.delete(parentFolder);
                }
            }
            return true;
        } catch (IOException e) {
            ProconLogger.logError(e, this.getClass().getName());
            return false;
        }
    }

    /**
     * Deletes every segment folder under the project whose name is not in folderListToKeep,
     * together with its files; a null list keeps nothing.
     */
    public void deleteImagesBySegmentId(Configuration cfg, Project prj, List<String> folderListToKeep) {
        String[] folderPath = {
                cfg.getId()+"",
                prj.getName()
        };

        // A missing project folder is treated as nothing to delete and only logged.
        if (!doesFolderPathExist(folderPath, false)) {
            ProconLogger.logWarn("No segment tracking images to delete.", this.getClass().getName());
            return;
        }

        Path root = Paths.get(this.segmentTrackingRootFolder, cfg.getId()+"", prj.getName());

        // A one-element array, because the anonymous visitor can only capture effectively final
        // locals but still needs to increment the counter.
        final int[] count = {0};

        try {
            // An IOException thrown by any delete in the visitor ends the whole walk, is caught
            // below, and leaves the remaining folders in place.
            Files.walkFileTree(root, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult visitFile(Path file,
                                                 BasicFileAttributes attrs) throws IOException {
                    // Files are deleted as they are visited, which empties each folder before
                    // postVisitDirectory tries to remove it.
                    Files.delete(file);
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
                    if (exc != null) {
                        ProconLogger.logError(exc, this.getClass().getName());
                    }

                    // A file whose attributes could not be read is still deleted; if that delete
                    // throws, the walk stops.
                    Files.delete(file);
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes attrs) throws IOException {
                    // The root walk starts at the project folder itself, so a folder named like
                    // the project is always entered and never matched against the keep list.
                    if (path.getFileName().toString().equals(prj.getName())) return FileVisitResult.CONTINUE;
                    // This directory has been marked to be kept, don't visit this subtree
                    if (folderListToKeep != null && folderListToKeep.contains(path.getFileName().toString()))
                        return FileVisitResult.SKIP_SUBTREE;
                    // This directory hasn't been marked to be kept, visit this subtree
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult postVisitDirectory(Path path, IOException exc) throws IOException {
                    // postVisitDirectory only runs for entered subtrees, so kept folders are never
                    // deleted here.
                    if (exc != null) {
                        ProconLogger.logError(exc, this.getClass().getName());
                    } else {
                        // The project folder is kept even after all its segment folders are gone;
                        // count holds removed folders, not files.
                        if (!path.getFileName().toString().equals(prj.getName())) {
                            Files.delete(path);
                            count[0]++;
                        }
                    }
                    return FileVisitResult.CONTINUE;
                }
            });
        } catch (IOException e) {
            ProconLogger.logError(e, this.getClass().getName());
        }

        ProconLogger.logInfo("Deleted " + count[0] + " segment tracking folders.", this.getClass().getName());
    }

    /**
     * Deletes files under one project folder whose last modification is older than numDays days,
     * except files listed in keepFilesMap, then removes any emptied subfolders.
     */
    public void deleteImagesOlderThanDay(Configuration cfg, Project prj, ProconMobileDatabase db, final float numDays, Map<String, List<String>> keepFilesMap) {

        String[] folderPath = {
                cfg.getId()+"",
                prj.getName()
        };

        // A missing project folder is only logged and nothing is walked.
        if (!doesFolderPathExist(folderPath, false)) {
            ProconLogger.logWarn("No segment tracking images to delete.", this.getClass().getName());
            return;
        }

        Path root = Paths.get(this.segmentTrackingRootFolder, cfg.getId()+"", prj.getName());

        // Counts deleted files only; folders removed in postVisitDirectory are not added.
        final int[] count = {0};

        try {
            Files.walkFileTree(root, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                    // The cutoff is numDays times 86,400,000 ms, so numDays 1.5 gives 129,600,000
                    // ms; missing attributes or timestamps count as old.
                    if (attrs == null || attrs.lastModifiedTime() == null || (System.currentTimeMillis() - attrs.lastModifiedTime().toMillis()) > (numDays * 24f * 3600f * 1000f)) {
                        // Keep lookup happens only after the age test, so a listed file survives
                        // no matter how old it is.
                        if (!isPathInKeepMap(file, keepFilesMap)) {
                            try {
                                Files.delete(file);
                                count[0]++;
                            } catch (Exception e) {
                                ProconLogger.logError(e, this.getClass().getName());
                            }
                        }
                    }
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
                    if (exc != null) {
                        ProconLogger.logError(exc, this.getClass().getName());
                    } else if (file != null) {
                        // Runs only when the visitor is called without an exception; in that case
                        // the attributes are read again and the same age and keep rules apply.
                        BasicFileAttributes attrs = Files.readAttributes(file, BasicFileAttributes.class);
                        if (attrs == null || attrs.lastModifiedTime() == null || (System.currentTimeMillis() - attrs.lastModifiedTime().toMillis()) > (numDays * 24f * 3600f * 1000f)) {
                            if (!isPathInKeepMap(file, keepFilesMap)) {
                                try {
                                    Files.delete(file);
                                    count[0]++;
                                } catch (Exception e) {
                                    ProconLogger.logError(e, this.getClass().getName());
                                }
                            }
                        }
                    }
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes attrs) throws IOException {
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult postVisitDirectory(Path path, IOException exc) throws IOException {
                    // A directory whose walk reported an error is left in place and only logged.
                    if (exc != null) {
                        ProconLogger.logError(exc, this.getClass().getName());
                    } else {
                        // The project folder itself is skipped here, so only segment folders or
                        // deeper ones become candidates for removal.
                        if (!path.getFileName().toString().equals(prj.getName())) {
                            // folder is empty: delete
                            if ((path.toFile().listFiles().length == 0)) {
                                try {
                                    Files.delete(path);
                                } catch (Exception e) {
                                    ProconLogger.logError(e, this.getClass().getName());
                                }
                            }
                        }
                    }
                    return FileVisitResult.CONTINUE;
                }
            });
        } catch (IOException e) {
            ProconLogger.logError(e, this.getClass().getName());
        }

        ProconLogger.logInfo("Deleted " + count[0] + " segment tracking images.", this.getClass().getName());
    }

    /**
     * Looks up a file by its parent folder name and its own name; for root/42/ProjA/S7/a.png and a
     * map of S7 to [a.png] it returns true.
     */
    private boolean isPathInKeepMap(Path path, Map<String, List<String>> keepFilesMap) {
        boolean result = false;

        // A null or empty map keeps nothing, which makes every old file eligible for deletion.
        if (path == null || keepFilesMap == null || keepFilesMap.size() == 0) return result;

        // Parent
        Path parent = path.getParent();
        if (parent == null) return result;

        // Keys are plain folder names, so the same segment id under a different project or
        // configuration would also match.
        String parentName = parent.getFileName().toString();
        if (parentName == null || "".equals(parentName)) return result;

        // Checked before get so that a parent folder missing from the map returns false without
        // touching a list.
        if (!keepFilesMap.containsKey(parentName)) return result;

        List<String> filenameList = keepFilesMap.get(parentName);

        String filename = path.getFileName().toString();
        if (filename == null || "".equals(filename)) return result;

        // Matching is exact and case-sensitive on the file name as stored in the list.
        return filenameList.contains(filename);
    }


    /**
     * Depth-first delete: children are removed before their folder, because File.delete cannot
     * remove a non-empty directory.
     */
    private void deleteDir(File dir) {
        // listFiles returns null for plain files, which ends the recursion at the leaves.
        File files[] = dir.listFiles();
        if (files != null) {
            for (File file : files) deleteDir(file);
        }

        // The boolean result is ignored, so a file that cannot be deleted leaves its parent
        // folders in place without an error.
        dir.delete();
    }

    /**
     * Returns true when the file was deleted or was already absent, and false only when
     * File.delete fails on an existing file.
     */
    public boolean deleteSegmentTrackingFile(Configuration cfg, Project prj, String segmentId, String imageFileName) {

        String[] folderPath = {
                cfg.getId()+"",
                prj.getName(),
                segmentId
        };

        // A missing folder chain means the file cannot exist, so the call is treated as already
        // done.
        if (!doesFolderPathExist(folderPath, false)) {
            ProconLogger.logDebug("Path to delete file does not exist: " + String.join(", ", folderPath), this.getClass().getName());
            return true;
        }

        // Built directly from the root, with imageFileName appended as given after the segment
        // folder.
        File segmentTrackingImageFile = new File(this.segmentTrackingRootFolder + cfg.getId() + File.separator + prj.getName() + File.separator + segmentId + File.separator + imageFileName);

        if (segmentTrackingImageFile.exists()) {
            return segmentTrackingImageFile.delete();
        }

        ProconLogger.logDebug("File to delete does not exist: " + segmentTrackingImageFile.getAbsolutePath(), this.getClass().getName());
        return true;
    }

    /**
     * Creates the segment folders on the calling thread, then starts the asynchronous Glide
     * download on the UI thread; the result arrives through onImageWritten or onLoadFailed.
     */
    public void writeSegmentImage(Configuration cfg, Project prj, String segmentId, String filename, String url) {

        String[] folderPath = {
                cfg.getId()+"",
                prj.getName(),
                segmentId
        };

        ProconLogger.logDebug("Writing segment tracking image " + String.join(", ", folderPath), this.getClass().getName());

        // Folders must exist before writeFile runs, since the FileOutputStream opened on download
        // does not create parent directories.
        doesFolderPathExist(folderPath, true);

        // Glide's into(Target) must be called from the main thread, so calls from background
        // threads are posted through the activity.
        if (!Looper.getMainLooper().isCurrentThread()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The outer instance is named explicitly because inside the Runnable plain
                    // this refers to the Runnable.
                    File segmentTrackingImageFile = new File(SegmentTrackingConfigurationImageHandler.this.segmentTrackingRootFolder + cfg.getId() + File.separator + prj.getName() + File.separator + segmentId + File.separator + filename);
                    writeFile(segmentTrackingImageFile, url);
                }
            });
        } else {
            // Already on the main thread, so the request starts directly without a post.
            File segmentTrackingImageFile = new File(this.segmentTrackingRootFolder + cfg.getId() + File.separator + prj.getName() + File.separator + segmentId + File.separator + filename);
            writeFile(segmentTrackingImageFile, url);
        }
    }

    /**
     * Downloads the image asynchronously. onImageWritten only runs after the bitmap was written
     * and the stream closed. A load failure or a write error triggers onLoadFailed instead.
     */
    private void writeFile(final File imageFile, String url) {
        // Glide calls the target's methods on the main thread, so the compression and file write
        // below also run there.
        ProconLogger.logDebug("Writing segment tracking image file " + imageFile.getAbsolutePath() + " for url " + url, this.getClass().getName());

        // error sets a red drawable for failed loads, and centerCrop is applied to the decoded
        // bitmap before it reaches onResourceReady.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .error(new ColorDrawable(Color.RED))
                .centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        ProconLogger.logDebug("Executing on load failed ", this.getClass().getName());
                        SegmentTrackingConfigurationImageHandler.this.onLoadFailed();
                    }

                    /**
                     * method writes the image given by the url to the given target file
                     * @param resource
                     * @param transition
                     */
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        ProconLogger.logDebug("Executing on resource ready ", this.getClass().getName());
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(imageFile);

                            // The format follows the target file's extension; without a dot,
                            // lastIndexOf gives -1 and the whole lower-cased name is used.
                            String extension = imageFile.getName().substring(imageFile.getName().lastIndexOf(".") + 1).toLowerCase();
                            // Only jpeg, jpg and png are mapped; any other extension leaves the
                            // format null.
                            Bitmap.CompressFormat compressFormat = null;
                            switch ((extension)) {
                                case "jpeg":
                                case "jpg":
                                    compressFormat = Bitmap.CompressFormat.JPEG;
                                    break;
                                case "png":
                                    compressFormat = Bitmap.CompressFormat.PNG;
                                    break;
                            }
                            ProconLogger.logDebug(extension + " <--> " + (compressFormat == null ? "Format is null" : (compressFormat.name() + "\t" + compressFormat.toString())), this.getClass().getName());
                            // Quality 100 is the highest setting; PNG ignores the quality value
                            // since it is lossless.
                            resource.compress(compressFormat, 100, out);
                            // The stream is closed before the hook runs, so onImageWritten sees a
                            // complete file.
                            out.close();
                            // Cleared so the catch block below does not close the stream a second
                            // time.
                            out = null;

                            // Any exception from the subclass hook is caught below and also leads
                            // to onLoadFailed.
                            SegmentTrackingConfigurationImageHandler.this.onImageWritten();

                        } catch (Exception e) {
                            ProconLogger.logError(e, SegmentTrackingConfigurationImageHandler.class.getName());
                            // out is non-null only if the failure came after opening the stream,
                            // so a partly written file is closed and removed.
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException closeException) {
                                    ProconLogger.logError(closeException, SegmentTrackingConfigurationImageHandler.class.getName());
                                }
                                // The return value of delete is not checked.
                                imageFile.delete();
                            }
                            // Every caught error, whether in the write or in onImageWritten, ends
                            // in this hook.
                            SegmentTrackingConfigurationImageHandler.this.onLoadFailed();
                        }
                    }

                    // Nothing holds the bitmap after onResourceReady, so there is nothing to
                    // release when Glide clears the target.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // ignore
                    }
                });
    }

    /**
     * Hook for subclasses, called after the downloaded bitmap was written and the stream closed;
     * the default does nothing.
     */
    public void onImageWritten(){

    }

    /**
     * Hook for subclasses, called when Glide cannot load the URL or the image cannot be written.
     */
    public void onLoadFailed(){

    }
}
