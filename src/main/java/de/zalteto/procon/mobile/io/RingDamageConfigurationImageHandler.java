/*
 * Stores ring damage images and per-configuration header and background images in a folder tree
 * inside the app's private files directory. Damage images live under
 * root/configId/projectName/ringNumber/ringType/, and configuration images live under
 * root/configId/projectName/Configuration/ringType/Header or Background/. Most methods build the
 * segment array for a path, pass it to doesFolderPathExist to check or create each level, and then
 * run isInsideRootFolder on the final file before they read, copy, move or delete it. Image writes
 * create the folders, load the URL with Glide on the main thread and compress the bitmap into the
 * target file. Their outcome is reported only through the empty hooks onImageWritten and
 * onLoadFailed, which a subclass can override.
 */
package de.zalteto.procon.mobile.io;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import de.zalteto.procon.mobile.R;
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
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The class is abstract, so callers use a subclass, which can override onImageWritten and
 * onLoadFailed to react to asynchronous image writes.
 */
public abstract class RingDamageConfigurationImageHandler {
    private static final String RINGDAMAGE_FOLDER = "Ring_Damage_Files";
    /**
     * Always ends with a separator, so the other methods append path segments directly to it
     * without adding one.
     */
    private String ringDamageRootFolder;
    private Context context;
    /**
     * Used only to post Glide loads onto the UI thread when a write method is called from another
     * thread.
     */
    private Activity activity;

    /**
     * Builds the root path once. For example, a files directory of /data/app/files gives the root
     * /data/app/files/Ring_Damage_Files/. Only the last level needs mkdir, because the files
     * directory itself already exists.
     */
    public RingDamageConfigurationImageHandler(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        String folderPath = context.getFilesDir().getAbsolutePath();
        // Prevents a doubled separator when the files directory path already ends with one.
        if (!folderPath.endsWith(File.separator))
            folderPath += File.separator;
        folderPath += RINGDAMAGE_FOLDER + File.separator;
        File folder = new File(folderPath);
        if (!folder.exists())
            folder.mkdir();
        this.ringDamageRootFolder = folderPath;
        ProconLogger.logDebug("Ring damage image root directory located at " + folderPath, getClass().getName());
    }



    public String getRingDamageRootFolder() {
        return ringDamageRootFolder;
    }


    /**
     * Creates the folder chain, checks that the full destination resolves inside the root, and
     * copies the source file there. Files.copy is called without REPLACE_EXISTING, so an existing
     * destination throws FileAlreadyExistsException, which is an IOException, and the method
     * returns false.
     */
    public boolean copyRingDamageImageToFolderPath(Configuration config, Project project, int ringNumber, String ringType, String imageName, String sourcePath) {
        Path source = Paths.get(sourcePath);
        // The folders are created before the destination check. doesFolderPathExist checks
        // containment itself and stops at the first segment that leaves the root.
        doesFolderPathExist(new String[]{"" + config.getId(), project.getName(), "" + ringNumber, ringType}, true);
        String destinationPath = ringDamageRootFolder + config.getId() + File.separator + project.getName() + File.separator + ringNumber + File.separator + ringType + File.separator + imageName;
        // imageName is not part of the checked segments, so a name containing ".." is caught here,
        // after canonical resolution.
        if (!isInsideRootFolder(new File(destinationPath))) {
            ProconLogger.logWarn("Destination path is outside of the ring damage root directory: " + destinationPath, getClass().getName());
            return false;
        }
        Path destination = Paths.get(destinationPath);
        ProconLogger.logDebug("Copy image from " + source.toString() + " to " + destinationPath, getClass().getName());
        try {
            Files.copy(source, destination);
            ProconLogger.logDebug("Copy finished successful", getClass().getName());
            return true;
        } catch (IOException e) {
            ProconLogger.logError(e, getClass().getName());
        }
        return false;
    }


    /**
     * The result of doesFolderPathExist is ignored, so a segment that resolves outside the root
     * silently stops folder creation at that level.
     */
    public void generateRingDamageImageFolderPath(Configuration config, Project project, int ringNumber, String ringType) {
        String[] input = {"" + config.getId(), project.getName(), "" + ringNumber, ringType};
        ProconLogger.logDebug("generate ring damage image folder path for Input " + String.join(", ", input), getClass().getName());
        doesFolderPathExist(input, true);
    }

    /**
     * Returns the absolute path of the damage folder for this ring and type, or null if any level
     * of it is missing. Nothing is created here.
     */
    public String generateFolderPathForDamageFile(Configuration config, Project project, int ringNumber, String ringType) {
        String[] input = {"" + config.getId(), project.getName(), "" + ringNumber, ringType};
        ProconLogger.logDebug("generate folder path for damage file for Input " + String.join(", ", input), getClass().getName());
        boolean exists = doesFolderPathExist(input, false);

        if (!exists) {
            ProconLogger.logWarn("Folder Path does not exist", getClass().getName());
            return null;
        }
        File folder = new File(ringDamageRootFolder + config.getId() + File.separator + project.getName() + File.separator + ringNumber + File.separator + ringType + File.separator);
        if (folder.exists())
            return folder.getAbsolutePath();
        return null;
    }

    /**
     * Returns the first regular file in the Header folder, or null if the folder is missing or
     * holds no files. File.listFiles has no defined order, so when several files exist, any one of
     * them may be returned.
     */
    public String generateFilePathForHeaderFile(Configuration config, Project project, String ringType) {
        String[] input = {"" + config.getId(), project.getName(), "Configuration", ringType, "Header"};
        ProconLogger.logDebug("generate file path for header file for Input " + String.join(", ", input), getClass().getName());
        boolean exists = doesFolderPathExist(input, false);

        if (!exists) {
            ProconLogger.logWarn("Folder Path does not exist", getClass().getName());
            return null;
        }
        File folder = new File(ringDamageRootFolder + config.getId() + File.separator + project.getName() + File.separator + "Configuration" + File.separator + ringType + File.separator + "Header" + File.separator);
        List<File> files = listFilesInFolder(folder, false);
        if (files.size() > 0) {
            return files.get(0).getAbsolutePath();
        }
        return null;
    }


    /**
     * imageUri is used as a file name inside the Background folder. Because it is not among the
     * checked segments, the containment check on the full file is still needed.
     */
    public String generateFilePathForBackgroundFile(Configuration config, Project project, String ringType, String imageUri) {
        String[] input = {"" + config.getId(), project.getName(), "Configuration", ringType, "Background"};
        ProconLogger.logDebug("generate file path for background file for Input " + String.join(", ", input), getClass().getName());
        boolean exists = doesFolderPathExist(input, false);

        if (!exists) {
            ProconLogger.logWarn("Folder Path does not exist", getClass().getName());
            return null;
        }
        File file = new File(ringDamageRootFolder + config.getId() + File.separator + project.getName() + File.separator + "Configuration" + File.separator + ringType + File.separator + "Background" + File.separator + imageUri);
        if (isInsideRootFolder(file) && file.exists())
            return file.getAbsolutePath();
        return null;
    }


    /**
     * Same lookup as for the background file, using the damage folder ringNumber/type and url as
     * the file name. It returns null unless the file exists inside the root.
     */
    public String generateFilePathForDamageFile(Configuration config, Project project, int number, String type, String url) {
        String[] input = {"" + config.getId(), project.getName(), "" + number, type};
        ProconLogger.logDebug("generate file path for damage file for Input " + String.join(", ", input), getClass().getName());
        boolean exists = doesFolderPathExist(input, false);

        if (!exists) {
            ProconLogger.logWarn("Folder Path does not exist", getClass().getName());
            return null;
        }
        File file = new File(ringDamageRootFolder + config.getId() + File.separator + project.getName() + File.separator + number + File.separator + type + File.separator + url);
        if (isInsideRootFolder(file) && file.exists())
            return file.getAbsolutePath();
        return null;
    }

    /**
     * @return null if all files could be moved, otherwise the error message
     */
    public String moveDamageImagesBetweenSegments(Configuration config, Project project, int ringNumber, String oldType, String newType, List<String> urls) {
        // The source folder must already exist. The target folder is created if missing. Each url
        // is processed on its own, and message is overwritten on every failure, so the returned
        // text describes only the last failing url while every other url is still attempted.
        String[] input = {"" + config.getId(), project.getName(), "" + ringNumber, oldType};
        ProconLogger.logDebug("Moving damage image between segments for Input " + String.join(", ", input), getClass().getName());
        boolean exists = doesFolderPathExist(input, false);
        if (!exists)
            return context.getResources().getString(R.string.file_move_error_source_folder_missing);

        // Creates the target folder chain so that renameTo has an existing parent directory to
        // move into.
        doesFolderPathExist(new String[]{"" + config.getId(), project.getName(), "" + ringNumber, newType}, true);
        String message = null;

        for (String url : urls) {
            File fileOld = new File(ringDamageRootFolder + config.getId() + File.separator + project.getName() + File.separator + ringNumber + File.separator + oldType + File.separator + url);
            File fileNew = new File(ringDamageRootFolder + config.getId() + File.separator + project.getName() + File.separator + ringNumber + File.separator + newType + File.separator + url);
            ProconLogger.logDebug("Moving damage image from " + fileOld.getAbsolutePath() + " to " + fileNew.getAbsolutePath(), getClass().getName());
            // A file name that escapes the root is reported with the same source-missing message
            // and is neither moved nor checked further.
            if (!isInsideRootFolder(fileOld) || !isInsideRootFolder(fileNew)) {
                message = context.getResources().getString(R.string.file_move_error_source_file_missing) + url;
            } else if (fileOld.exists() && !fileNew.exists()) {
                fileOld.renameTo(fileNew);
                ProconLogger.logDebug("Moving successful", getClass().getName());
            } else if (!fileOld.exists()) {
                message = context.getResources().getString(R.string.file_move_error_source_file_missing) + url;
            } else {
                message = context.getResources().getString(R.string.file_move_error_target_file_exist) + url;
            }
        }
        return message;
    }

    /**
     * Walks the segments one level at a time. For example, {"5", "Bridge", "3", "A"} checks
     * root/5/, then root/5/Bridge/, then root/5/Bridge/3/, then root/5/Bridge/3/A/. Containment is
     * checked at each level before anything is created, so a ".." segment returns false before a
     * folder outside the root can be made. With generateFolderPath false, the first missing level
     * returns false. An empty array returns true.
     */
    private boolean doesFolderPathExist(String[] folder, boolean generateFolderPath) {
        String folderPath = ringDamageRootFolder;
        for (int i = 0; i < folder.length; i++) {
            folderPath += folder[i] + File.separator;
            File folderFile = new File(folderPath);
            if (!isInsideRootFolder(folderFile)) {
                ProconLogger.logWarn("Folder path is outside of the ring damage root directory: " + folderPath, getClass().getName());
                return false;
            }
            if (!folderFile.exists()) {
                ProconLogger.logDebug("Folder path does not exist: " + folderPath, getClass().getName());
                if (generateFolderPath) {
                    ProconLogger.logDebug("Creating folder for " + folderPath, getClass().getName());
                    // mkdir creates a single level, which is why the loop builds the path level by
                    // level instead of creating it in one call.
                    folderFile.mkdir();
                }else
                    return false;
            }
        }
        return true;
    }

    /**
     * getCanonicalPath resolves ".." and symbolic links before the comparison. Appending the
     * separator to root means a sibling folder such as Ring_Damage_Files2 does not pass just by
     * sharing the prefix. The root itself is accepted. An IOException counts as outside.
     */
    private boolean isInsideRootFolder(File file) {
        try {
            String root = new File(ringDamageRootFolder).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(root) || path.startsWith(root + File.separator);
        } catch (IOException e) {
            ProconLogger.logError(e, getClass().getName());
            return false;
        }
    }

    /**
     * Collects every regular file below config/project, skipping the Configuration subtree. If the
     * project folder is missing, it returns an empty list instead of null.
     */
    public List<String[]> getExistingImageFiles(Configuration config, Project project){
        boolean exists = doesFolderPathExist(new String[]{"" + config.getId(), project.getName()}, false);
        if (!exists) {
            ProconLogger.logWarn("No ring damage images exist.", getClass().getName());
            return new ArrayList<>();
        }

        // each entry: file path, ring number, segment type
        final List<String[]> result = new ArrayList<>();

        Path start = Paths.get(ringDamageRootFolder, "" + config.getId(), project.getName());
        try {
            Files.walkFileTree(start, new SimpleFileVisitor<Path>(){
                @Override
                public FileVisitResult visitFile(
                        Path file,
                        BasicFileAttributes attrs) throws IOException {
                    // Reads the ring number and type from the folder names above the file. For
                    // root/5/Bridge/3/A/img.jpg this gives ring "3" and type "A". A file stored at
                    // a shallower level would yield other folder names instead.
                    String ringNumber = file.getParent().getParent().getFileName().toString();
                    String folderType = file.getParent().getFileName().toString();
                    result.add(new String[]{file.toString(), ringNumber, folderType});
                    return FileVisitResult.CONTINUE;
                }
                @Override
                public FileVisitResult preVisitDirectory(
                        Path dir,
                        BasicFileAttributes attrs) throws IOException {
                    // header and background images are not damage images
                    if ("Configuration".equals(dir.getFileName().toString()))
                        return FileVisitResult.SKIP_SUBTREE;
                    else
                        return FileVisitResult.CONTINUE;
                }
            });
        } catch (IOException e) {
            // On an IOException the walk stops, and the entries collected up to that point are
            // still returned.
            ProconLogger.logError(e, getClass().getName());
        }
        ProconLogger.logInfo("Found " + result.size() + " total ring damage images on device.", getClass().getName());
        return result;
    }



    /**
     * Deletes the whole subtree for one configuration across all of its projects. A missing folder
     * counts as success, and false is returned only when an exception escapes deleteDir.
     */
    public boolean deleteConfigurationFolder(Configuration config) {
        File folder = new File(ringDamageRootFolder + config.getId() + File.separator);
        ProconLogger.logDebug("Deleting folder " + folder.getAbsolutePath(), getClass().getName());
        try {
            if (folder.exists() && folder.isDirectory()) {
                deleteDir(folder);
                ProconLogger.logDebug("Successfully deleted  " + folder.getAbsolutePath(), getClass().getName());
            }
            return true;
        }catch (Exception e) {
            ProconLogger.logError(e, getClass().getName());
            return false;
        }
    }

    /**
     * Deletes a single file, then removes its parent and then its grandparent if each is left
     * empty. For root/5/Bridge/3/A/img.jpg, that removes A and then 3. It returns false for a null
     * or empty path, for a directory path, or on an IOException.
     */
    public boolean deleteImageByPath(String path) {
        if (path == null || path.length() == 0)
            return false;
        Path filePath = Paths.get(path);
        if (!Files.isDirectory(filePath)) {
            try {
                Files.deleteIfExists(filePath);
                Path folder = filePath.getParent();
                if (Files.isDirectory(folder) && isEmptyFolder(folder))
                    Files.delete(folder);
                // Climbs one level to the grandparent. The null check covers a path that has no
                // grandparent.
                folder = folder.getParent();
                if (folder != null && Files.isDirectory(folder) && isEmptyFolder(folder))
                    Files.delete(folder);
                return true;
            } catch (IOException e) {
                ProconLogger.logError(e, getClass().getName());
            }
        }
        return false;
    }

    /**
     * Files.list holds an open directory handle, so the stream is closed with try-with-resources.
     * findAny stops at the first entry instead of reading the whole listing.
     */
    private boolean isEmptyFolder(Path folder) throws IOException {
        try (Stream<Path> entries = Files.list(folder)) {
            return !entries.findAny().isPresent();
        }
    }

    /**
     * Deletes depth-first: children go before their parent, because File.delete removes a
     * directory only when it is empty. listFiles returns null for a plain file, which ends the
     * recursion there.
     */
    private void deleteDir(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        folder.delete();
    }

    /**
     * The directory flag selects either subdirectories or regular files, never both. Entries that
     * are neither are skipped.
     */
    private List<File> listFilesInFolder(File folder, boolean directory){
        List<File> list = new ArrayList<>();

        ProconLogger.logDebug("Listing files in folder " + folder.getAbsolutePath() + " and search for folders: " + directory, getClass().getName());
        for (File file : folder.listFiles()) {
            if ((file.isDirectory() && directory) || (file.isFile() && !directory))
                list.add(file);
        }
        return list;
    }



    /**
     * Deletes the header images for every ring type of the project. The empty Header folders stay
     * in place.
     */
    public boolean deleteAllHeaderImages(Configuration config, Project project) {
        return deleteConfigurationImages(config, project, "Header");
    }




    /**
     * Iterates over the ring type folders under Configuration and deletes the regular files in
     * each one's folderName subfolder. A missing Configuration folder, no ring type folders, or a
     * missing subfolder all count as success.
     */
    private boolean deleteConfigurationImages(Configuration config, Project project, String folderName){
        boolean exists = doesFolderPathExist(new String[]{"" + config.getId(), project.getName(), "Configuration"}, false);
        if (!exists) {
            ProconLogger.logWarn("Folder Path does not exist", getClass().getName());
            return true;
        }
        File folder = new File(ringDamageRootFolder + config.getId() + File.separator + project.getName() + File.separator + "Configuration" + File.separator);
        List<File> ringTypeFiles = listFilesInFolder(folder, true);
        if (ringTypeFiles.size() == 0) {
            ProconLogger.logDebug("No ring type folders available ", getClass().getName());
            return true;
        }
        boolean success = true;
        for (File f : ringTypeFiles) {
            String[] input = {"" + config.getId(), project.getName(), "Configuration", f.getName(), folderName};
            exists = doesFolderPathExist(input, false);
            if (!exists) {
                ProconLogger.logDebug("Folder path does not exist for input " + String.join(", ", input), getClass().getName());
            }
            else {
                File imageFolder = new File(ringDamageRootFolder + config.getId() + File.separator + project.getName() + File.separator + "Configuration" + File.separator + f.getName() + File.separator + folderName + File.separator);
                List<File> imageFiles = listFilesInFolder(imageFolder, false);
                for (File imageFile : imageFiles) {
                    ProconLogger.logDebug("Deleting config image " + imageFile.getAbsolutePath(), getClass().getName());
                    // The &= operator does not short-circuit, so each file is still deleted after
                    // an earlier failure, and a single failure makes the result false.
                    success &= imageFile.delete();
                }
            }
        }
        return success;
    }

    public boolean deleteAllBackgroundImages(Configuration config, Project project) {
        return deleteConfigurationImages(config, project, "Background");
    }

    /**
     * Treats a missing folder or a missing file as already deleted and returns true. It returns
     * false only when the path resolves outside the root or File.delete fails.
     */
    public boolean deleteDamageFile(Configuration config, Project project, int number, String type, String url) {
        String[] input = {"" + config.getId(), project.getName(), "" + number, type};
        boolean exists = doesFolderPathExist(input, false);
        if (!exists) {
            ProconLogger.logDebug("Path to delete file does not exist: " + String.join(", ", input), getClass().getName());
            return true;
        }
        File file = new File(ringDamageRootFolder + config.getId() + File.separator + project.getName() + File.separator + number + File.separator + type + File.separator + url);
        if (!isInsideRootFolder(file)) {
            ProconLogger.logWarn("File to delete is outside of the ring damage root directory: " + file.getAbsolutePath(), getClass().getName());
            return false;
        }
        if (file.exists())
            return file.delete();
        ProconLogger.logDebug("File to delete does not exist: " + file.getAbsolutePath(), getClass().getName());
        return true;
    }

    /**
     * Creates the folder chain on the calling thread, then starts the Glide load on the main
     * thread, since Glide's into must be called there. The method returns before the image is
     * written, and completion is reported only through the hooks.
     */
    public void writeHeaderImage(final Configuration config, final Project project, final String ringType, final String headerName, final String url) {
        String[] folder = new String[]{"" + config.getId(), project.getName(), "Configuration", ringType, "Header"};
        ProconLogger.logDebug("Writing header image " + String.join(", ", folder), getClass().getName());
        this.doesFolderPathExist(folder, true);
        if (!Looper.getMainLooper().isCurrentThread()) {
            // When called from a background thread, the write is posted to the UI thread, and the
            // file object is built inside the runnable from the captured final parameters.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    File headerImageFile = new File(ringDamageRootFolder + config.getId() + File.separator + project.getName() + File.separator + "Configuration" + File.separator + ringType + File.separator + "Header" + File.separator + headerName);
                    writeFile(headerImageFile, url);
                }
            });
        }else {
            File headerImageFile = new File(ringDamageRootFolder + config.getId() + File.separator + project.getName() + File.separator + "Configuration" + File.separator + ringType + File.separator + "Header" + File.separator + headerName);
            writeFile(headerImageFile, url);
        }
    }


    /**
     * Same flow as writeHeaderImage, but targeting the Background folder of the given ring type.
     */
    public void writeBackgroundImage(final Configuration config, final Project project, final String ringType, final String nameBackground, final String url) {
        String[] folder = new String[]{"" + config.getId(), project.getName(), "Configuration", ringType, "Background"};
        ProconLogger.logDebug("Writing background image " + String.join(", ", folder), getClass().getName());
        this.doesFolderPathExist(folder, true);
        if (!Looper.getMainLooper().isCurrentThread()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    File backgroundImageFile = new File(ringDamageRootFolder + config.getId() + File.separator + project.getName() + File.separator + "Configuration" + File.separator + ringType + File.separator + "Background" + File.separator + nameBackground);
                    writeFile(backgroundImageFile, url);
                }
            });
        }else {
            File backgroundImageFile = new File(ringDamageRootFolder + config.getId() + File.separator + project.getName() + File.separator + "Configuration" + File.separator + ringType + File.separator + "Background" + File.separator + nameBackground);
            writeFile(backgroundImageFile, url);
        }
    }


    /**
     * Same flow as writeHeaderImage, but targeting the damage folder for ring number and type,
     * with name as the file name.
     */
    public void writeDamageImage(final Configuration config, final Project project, final int number, final String type, final String name, final String url) {
        String[] folder = new String[]{"" + config.getId(), project.getName(), "" + number, type};
        ProconLogger.logDebug("Writing damage image " + String.join(", ", folder), getClass().getName());
        this.doesFolderPathExist(folder, true);
        if (!Looper.getMainLooper().isCurrentThread()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    File damageImageFile = new File(ringDamageRootFolder + config.getId() + File.separator + project.getName() + File.separator + number + File.separator + type + File.separator + name);
                    writeFile(damageImageFile, url);
                }
            });
        }else {
            File damageImageFile = new File(ringDamageRootFolder + config.getId() + File.separator + project.getName() + File.separator + number + File.separator + type + File.separator + name);
            writeFile(damageImageFile, url);
        }
    }

    /**
     * Checks containment on the final file, because the file name is not among the segments
     * checked when the folders were created. The downloaded bitmap is written in onResourceReady,
     * and any failure reaches the outer onLoadFailed hook.
     */
    private void writeFile(final File f, String url) {
        ProconLogger.logDebug("Writing image file " + f.getAbsolutePath() + " for url " + url, getClass().getName());
        if (!isInsideRootFolder(f)) {
            ProconLogger.logWarn("Image file is outside of the ring damage root directory: " + f.getAbsolutePath(), getClass().getName());
            onLoadFailed();
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .error(new ColorDrawable(Color.RED))
                .centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        ProconLogger.logDebug("Executing on resource ready ", getClass().getName());
                        try (FileOutputStream out = new FileOutputStream(f)) {
                            // Takes the text after the last dot. A name without a dot gives -1 + 1
                            // = 0, so the whole name is used. For example, "header.JPG" becomes
                            // "jpg" and maps to JPEG.
                            String extension = f.getName().substring(f.getName().lastIndexOf(".") + 1);
                            extension = extension.toLowerCase();
                            Bitmap.CompressFormat compressFormat = null;

                            // Only jpeg, jpg and png are mapped to a compression format.
                            switch(extension) {
                                case "jpeg":
                                case "jpg":
                                    compressFormat = Bitmap.CompressFormat.JPEG;
                                    break;
                                case "png":
                                    compressFormat = Bitmap.CompressFormat.PNG;
                                    break;
                            }
                            ProconLogger.logDebug(extension + " <--> " + (compressFormat == null ? "Format is null" : compressFormat.name() + "\t" + compressFormat.toString()), getClass().getName());
                            // A quality of 100 keeps full JPEG quality. PNG is lossless and
                            // ignores the quality value.
                            resource.compress(compressFormat, 100, out);
                            // Closing explicitly ensures the file is complete before
                            // onImageWritten runs. The second close from try-with-resources has no
                            // further effect on a FileOutputStream.
                            out.close();
                            onImageWritten();
                        }catch (Exception e) {
                            ProconLogger.logError(e, RingDamageConfigurationImageHandler.class.getName());
                            // The qualified this is required. Inside the anonymous target, the
                            // name onLoadFailed resolves to the target's own
                            // onLoadFailed(Drawable), so an unqualified no-argument call would not
                            // reach the outer hook.
                            RingDamageConfigurationImageHandler.this.onLoadFailed();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        ProconLogger.logDebug("Executing on load failed ", getClass().getName());
                        // The red error drawable passed in is not used. Only the outer hook is
                        // notified.
                        RingDamageConfigurationImageHandler.this.onLoadFailed();
                    }

                    // The bitmap is used only inside onResourceReady, so there is nothing to
                    // release here.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    /**
     * Called on the main thread after an image file has been fully written. The default does
     * nothing.
     */
    public void onImageWritten(){}

    /**
     * Called when the target resolves outside the root, when Glide fails to load the url, or when
     * writing the file throws. The default does nothing.
     */
    public void onLoadFailed() {
    }

}
