package de.zalteto.procon.mobile.ui.config;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.RingDamageConfigurationImageHandler;
import de.zalteto.procon.mobile.io.SegmentTrackingConfigurationImageHandler;
import de.zalteto.procon.mobile.model.IBackButtonListener;
import de.zalteto.procon.mobile.model.ImageOnServerStatus;
import de.zalteto.procon.mobile.model.ImageType;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.ProjectDAO;
import de.zalteto.procon.mobile.room.dao.RingDamageDAO;
import de.zalteto.procon.mobile.room.dao.SegmentDAO;
import de.zalteto.procon.mobile.room.entity.Project;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;
import de.zalteto.procon.mobile.task.ConfigurationSyncTask;
import de.zalteto.procon.mobile.task.RingDamageImageUploadTask;
import de.zalteto.procon.mobile.task.SegmentTrackingImageUploadTask;
import de.zalteto.procon.mobile.task.ServerRequestTask;
import de.zalteto.procon.mobile.task.TaskRunner;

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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IBackButtonListener so that the device back button leads to the same configuration
 * screen as the back button in the layout.
 */
public class ConfigurationCleanFragment extends Fragment
    implements IBackButtonListener
{

  /**
   * Holds the current choice under the keys "projectId" (long) and "imageTypeId" (int).
   * onCreateView creates it when the system passes none, updateSavedInstanceState rewrites it on
   * every accepted spinner change, onSaveInstanceState copies it out, and the project spinner
   * listener reads "projectId" back to undo a project change made while a process is running.
   */
  private Bundle savedInstanceState;

  private Spinner projectSpinner;
  private Spinner imageTypeSpinner;
  private RecyclerView imageRecyclerView;
  private ConfigurationImageTypeAdapter imageAdapter;
  private ProgressBar downloadProgress;

  /**
   * The adapter is built with this list, so changeImageSelection clears and refills it in place
   * rather than replacing it; the String arrays inside are the same instances the status map and
   * the upload and delete callbacks use as keys.
   */
  private List<String[]> imageInfoList = new ArrayList<String[]>();

  /**
   * Filled by the loader thread in onCreateView; a null result from the DAO is replaced by an
   * empty list, so the index checks in the spinner listener have a list to test against.
   */
  private List<ProjectConfiguration> projects;
  /**
   * Loaded for MainActivity.activeProject when one is set; otherwise it stays null.
   */
  private ProjectConfiguration projectConfiguration;

  private SegmentTrackingConfigurationImageHandler stImageHandler;
  private RingDamageConfigurationImageHandler rdImageHandler;

  /**
   * Runs the ImageCheckTask and the upload tasks; their onPrepare, onFinish and failure callbacks
   * are where the progress bar and cleanProcess are updated.
   */
  private TaskRunner taskRunner = new TaskRunner();

  private ProconMobileDatabase database;

  /**
   * Null means idle. Set to a QUERY value by changeImageSelection, an UPLOAD value by uploadImages
   * and the upload tasks' onPrepare, and a DELETE value inside the delete confirmation, and read
   * by every entry point that must not overlap another step.
   */
  private ImageCleanProcess cleanProcess = null;

  /**
   * Names the step that currently holds cleanProcess; getDescription supplies the text of the
   * "Need to wait for process" toast shown when another step is refused.
   */
  private enum ImageCleanProcess
  {
    SEGMENT_TRACKING_QUERY("Segment Tracking Image on Server Check"),
    SEGMENT_TRACKING_UPLOAD("Segment Tracking Image Upload"),
    SEGMENT_TRACKING_DELETE("Segment Tracking Image Delete"),
    RING_DAMAGE_QUERY("Ring Damage Image on Server Check"),
    RING_DAMAGE_UPLOAD("Ring Damage Image Upload"),
    RING_DAMAGE_DELETE("Ring Damage Image Delete");

    private String description;

    ImageCleanProcess(String description)
    {
      this.description = description;
    }

    public String getDescription()
    {
      return description;
    }

  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    // Hands on the choice kept by updateSavedInstanceState, so onCreateView restores it.
    if (savedInstanceState != null)
    {
      outState.putAll(savedInstanceState);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState
  )
  {

    // A fresh bundle is created when the system passes none, because updateSavedInstanceState
    // writes into this field unconditionally and would otherwise fail on null.
    if (savedInstanceState == null)
    {
      savedInstanceState = new Bundle();
    }

    database = ProconMobileDatabase.getInstance(getContext());

    this.savedInstanceState = savedInstanceState;

    View result = inflater.inflate(R.layout.fragment_config_clean_images, container, false);

    // The Room queries run on a separate thread and join blocks until they are done, so projects
    // and projectConfiguration are set before the spinner adapter is built below.
    Thread thread = new Thread()
    {

      public void run()
      {
        ProjectDAO projectDAO = database.getProjectDAO();

        if (MainActivity.activeProject != null)
        {
          projectConfiguration = projectDAO.getProject(
              MainActivity.activeProject.getProject().getId()
          );
        }

        // getProjects result is normalised on the next line, so later code sees an empty list
        // rather than null when the DAO returns nothing.
        projects = projectDAO.getProjects();
        projects = projects == null ? new ArrayList<ProjectConfiguration>() : projects;
      }
    };
    thread.start();

    try
    {
      thread.join();
    }
    catch (InterruptedException e)
    {
      ProconLogger.logError(
          e,
          this.getClass().getName()
      );
    }

    // The empty braces create anonymous subclasses of the two handlers without overriding
    // anything; the segment tracking handler serves SEGMENT_TRACKING and the ring damage handler
    // every other type.
    stImageHandler = new SegmentTrackingConfigurationImageHandler(getContext(), getActivity())
    {
    };
    rdImageHandler = new RingDamageConfigurationImageHandler(getContext(), getActivity())
    {
    };

    ((MainActivity) getActivity()).getFloatingButton().hide();

    ImageButton back = result.findViewById(R.id.button_sel_action_back);
    // Does the same as backButtonPressed: switches MainActivity to the configuration navigation
    // entry without arguments.
    back.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        ProconLogger.logDebug(
            "Back button has been clicked. ",
            this.getClass().getName()
        );
        ((MainActivity) getActivity()).changeFragment(
            R.id.nav_config,
            null
        );
      }
    });

    List<ImageType> imageTypeList = ImageType.getValues();

    downloadProgress = result.findViewById(R.id.progressBar_config_clean_images);
    downloadProgress.setVisibility(View.GONE);

    projectSpinner = result.findViewById(R.id.spinner_config_clean_project);
    ProjectAdapter projectAdapter = new ProjectAdapter(
        getContext(),
        android.R.layout.simple_spinner_dropdown_item,
        projects
    );
    projectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    projectSpinner.setAdapter(projectAdapter);
    // Preselects a project only when an active project exists. The active project's id is the
    // default and a saved "projectId" overrides it; for example, active id 5 with a saved id 7
    // selects the entry with id 7, and if no entry has that id the spinner keeps its default
    // position.
    if (MainActivity.activeProject != null && projects != null && projects.size() > 0)
    {
      Long projectId = MainActivity.activeProject.getProject().getId();
      if (savedInstanceState != null && savedInstanceState.containsKey("projectId"))
      {
        projectId = savedInstanceState.getLong("projectId");
        projectId = projectId == null ? MainActivity.activeProject.getProject().getId() :
            projectId;
      }
      long finalProjectId = projectId;
      // The matching entry is taken from projects itself, because the adapter's getPosition looks
      // the object up in its list by equality.
      ProjectConfiguration currentProject = projects
          .stream()
          .filter(p -> p.getProject().getId() == finalProjectId)
          .findAny()
          .orElse(null);

      if (currentProject != null)
      {
        int defaultPosition = projectAdapter.getPosition(currentProject);
        projectSpinner.setSelection(defaultPosition);
      }
    }
    // Handles user and programmatic project changes. When idle it stores the new choice and
    // reloads the image list; while a process runs it tries to move the spinner back to the
    // project stored in the bundle.
    projectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      @Override
      public void onItemSelected(
          AdapterView<?> adapterView,
          View view,
          int i,
          long l
      )
      {
        ProconLogger.logDebug(
            "Changing project to project id " + l,
            this.getClass().getName()
        );
        // While a process runs, the spinner is set back to the project it belongs to.
        if (cleanProcess != null)
        {
          // -1 is the fallback when no project id was ever stored, and it matches no entry in the
          // loop below, so the spinner is then left where it is.
          long previousId = ConfigurationCleanFragment.this.savedInstanceState.getLong("projectId", -1L);
          for (int p = 0; p < projects.size(); p++)
          {
            if (projects.get(p).getProject().getId() == previousId && p != i)
            {
              projectSpinner.setSelection(p);
              changeImageSelection(
                  projects.get(i),
                  (ImageType) imageTypeSpinner.getSelectedItem()
              );
            }
          }
          return;
        }
        // Requires a valid position and an image type already selected, since both values are
        // needed to store the choice and to load the list.
        if (i >= 0 &&
            i < projects.size() &&
            imageTypeSpinner.getSelectedItem() != null)
        {
          updateSavedInstanceState(
              (ProjectConfiguration) projectSpinner.getSelectedItem(),
              (ImageType) imageTypeSpinner.getSelectedItem()
          );
          changeImageSelection(
              projects.get(i),
              (ImageType) imageTypeSpinner.getSelectedItem()
          );
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView)
      {
        ProconLogger.logDebug(
            "Nothing selected on project spinner",
            this.getClass().getName()
        );
      }
    });

    // The image type spinner offers every value of ImageType; the stored choice is restored from
    // the bundle before its listener is attached.
    imageTypeSpinner = result.findViewById(R.id.spinner_config_clean_image_type);
    ImageTypeAdapter typeAdapter = new ImageTypeAdapter(
        getContext(),
        android.R.layout.simple_spinner_dropdown_item,
        imageTypeList
    );
    typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    imageTypeSpinner.setAdapter(typeAdapter);
    if (imageTypeList != null && imageTypeList.size() > 0)
    {
      // The bundle stores the type's string resource id as an int; getByStringId maps it back, and
      // an unknown id yields null, which falls back to SEGMENT_TRACKING on the next line.
      ImageType defaultType = ImageType.SEGMENT_TRACKING;
      if (savedInstanceState != null && savedInstanceState.containsKey("imageTypeId"))
      {
        defaultType = ImageType.getByStringId(savedInstanceState.getInt("imageTypeId"));
      }
      defaultType = defaultType == null ? ImageType.SEGMENT_TRACKING : defaultType;
      int defaultPosition = typeAdapter.getPosition(defaultType);
      imageTypeSpinner.setSelection(defaultPosition);
    }
    imageTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      @Override
      public void onItemSelected(
          AdapterView<?> adapterView,
          View view,
          int i,
          long l
      )
      {
        ProconLogger.logDebug(
            "Changing image type",
            this.getClass().getName()
        );
        // Same guard as the project spinner: the position must be inside imageTypeList and a
        // project must be selected before the choice is stored and the list is reloaded.
        if (i >= 0 &&
            i < imageTypeList.size() &&
            projectSpinner.getSelectedItem() != null)
        {
          updateSavedInstanceState(
              (ProjectConfiguration) projectSpinner.getSelectedItem(),
              (ImageType) imageTypeSpinner.getSelectedItem()
          );
          changeImageSelection(
              (ProjectConfiguration) projectSpinner.getSelectedItem(),
              imageTypeList.get(i)
          );
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView)
      {
        ProconLogger.logDebug(
            "Nothing selected on image type spinner",
            this.getClass().getName()
        );
      }
    });

    Button deleteButton = result.findViewById(R.id.button_config_clean_delete);
    // Deletes local copies of every image the server reported as AVAILABLE. For example, a status
    // map {a: AVAILABLE, b: UNAVAILABLE, c: UNKNOWN} gives the delete list [a], while the upload
    // button would pick [b, c].
    deleteButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        ProconLogger.logDebug(
            "Clicked on delete button",
            this.getClass().getName()
        );
        // A null or empty status map means no check result is there yet: changeImageSelection
        // clears it before each query, and a failed query ends with an empty map.
        if (imageAdapter.getServerStatusMap() == null ||
            imageAdapter.getServerStatusMap().size() <= 0)
        {
          Toast.makeText(
              getContext(),
              "No already synchronized images available. No images to delete!",
              Toast.LENGTH_LONG
          ).show();
          ProconLogger.logDebug(
              "No already synchronized images available. No images to delete!",
              this.getClass().getName()
          );
          return;
        }
        // A new list is built here because deletion and the later refresh work from it
        // independently of the adapter's map.
        List<String[]> imagesToBeDeleted = new ArrayList<String[]>();
        imageAdapter.getServerStatusMap().forEach(
            (k, v) ->
            {
              if (v == ImageOnServerStatus.AVAILABLE)
              {
                imagesToBeDeleted.add(k);
              }
            }
        );
        if (imagesToBeDeleted.size() > 0)
        {
          generateDeleteConfirmationDialog(
              imagesToBeDeleted,
              (ProjectConfiguration) projectSpinner.getSelectedItem(),
              (ImageType) imageTypeSpinner.getSelectedItem()
          );
        }
        else
        {
          Toast.makeText(
              getContext(),
              "No already synchronized images identified. No images are deleted.",
              Toast.LENGTH_LONG
          ).show();
          ProconLogger.logDebug(
              "No already synchronized images identified. No images are deleted.",
              this.getClass().getName()
          );
        }
      }
    });

    Button uploadButton = result.findViewById(R.id.button_config_clean_upload);
    // Uploads every image whose status is UNAVAILABLE or UNKNOWN as one chain through
    // uploadImages; images already AVAILABLE are left out.
    uploadButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        ProconLogger.logDebug(
            "Clicked on upload button",
            this.getClass().getName()
        );
        if (imageAdapter.getServerStatusMap() == null ||
            imageAdapter.getServerStatusMap().size() <= 0)
        {
          Toast.makeText(
              getContext(),
              "No server response for checking availability of images available.",
              Toast.LENGTH_LONG
          ).show();
          ProconLogger.logDebug(
              "No server response for checking availability of images available.",
              this.getClass().getName()
          );
          return;
        }
        // A fresh mutable list is needed because the upload chain removes each entry from it as
        // the entry is handled.
        List<String[]> imagesToBeUploaded = new ArrayList<String[]>();
        imageAdapter.getServerStatusMap().forEach(
            (k, v) ->
            {
              if (v == ImageOnServerStatus.UNAVAILABLE || v == ImageOnServerStatus.UNKNOWN)
              {
                imagesToBeUploaded.add(k);
              }
            }
        );
        if (imagesToBeUploaded.size() > 0)
        {
          uploadImages(
              imagesToBeUploaded,
              (ProjectConfiguration) projectSpinner.getSelectedItem(),
              (ImageType) imageTypeSpinner.getSelectedItem()
          );
        }
        else
        {
          Toast.makeText(
              getContext(),
              "No unsynchronized images identified. No images are uploaded.",
              Toast.LENGTH_LONG
          ).show();
          ProconLogger.logDebug(
              "No unsynchronized images identified. No images are uploaded.",
              this.getClass().getName()
          );
        }
      }
    });

    imageRecyclerView = result.findViewById(R.id.recyclerView_config_clean_images);
    imageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    // The two overrides handle the per-row upload and delete actions of the list; the adapter
    // starts with SEGMENT_TRACKING and gets the real type through updateInputData in
    // changeImageSelection.
    imageAdapter = new ConfigurationImageTypeAdapter(
        imageInfoList,
        getActivity(),
        ImageType.SEGMENT_TRACKING
    )
    {
      @Override
      public void uploadImage(
          String[] imageInfo,
          ImageType type
      )
      {
        // The status map is keyed by String arrays, which use identity equality, so containsKey
        // only succeeds for the exact array instance the row was built from. An upload is allowed
        // only when the row has a status and that status is UNAVAILABLE or UNKNOWN.
        if (imageAdapter.getServerStatusMap() == null ||
            imageAdapter.getServerStatusMap().size() <= 0 ||
            !imageAdapter.getServerStatusMap().containsKey(imageInfo) ||
            (imageAdapter.getServerStatusMap().get(imageInfo)
                != ImageOnServerStatus.UNAVAILABLE &&
                imageAdapter.getServerStatusMap().get(imageInfo)
                    != ImageOnServerStatus.UNKNOWN)
        )
        {
          Toast.makeText(
              getContext(),
              "No server response for checking availability of images available or image is already available on server.",
              Toast.LENGTH_LONG
          ).show();
          ProconLogger.logDebug(
              "No server response for checking availability of images available or image is already available on server.",
              this.getClass().getName()
          );
          return;
        }
        // Wrapped in a new mutable list because the upload chain removes the entry when it is
        // done.
        List<String[]> imagesToBeUploaded = new ArrayList<String[]>();
        imagesToBeUploaded.add(imageInfo);
        ProjectConfiguration selectedProject =
            (ProjectConfiguration) projectSpinner.getSelectedItem();
        if (selectedProject != null)
        {
          uploadImages(imagesToBeUploaded, selectedProject, type);
        }
        else
        {
          Toast.makeText(
              getContext(),
              "No project selected!",
              Toast.LENGTH_SHORT
          ).show();
          ProconLogger.logDebug(
              "No project selected!",
              this.getClass().getName()
          );
        }
      }

      @Override
      public void deleteImage(
          String[] imageInfo,
          ImageType type
      )
      {
        // Only rows with an AVAILABLE status can be deleted, so a local copy is removed only after
        // the server was seen to hold the image.
        if (imageAdapter.getServerStatusMap() == null ||
            imageAdapter.getServerStatusMap().size() <= 0 ||
            !imageAdapter.getServerStatusMap().containsKey(imageInfo) ||
            imageAdapter.getServerStatusMap().get(imageInfo) != ImageOnServerStatus.AVAILABLE)
        {
          Toast.makeText(
              getContext(),
              "Unknown or unavailable image status. Cannot delete image!",
              Toast.LENGTH_LONG
          ).show();
          ProconLogger.logDebug(
              "Unknown or unavailable image status. Cannot delete image!",
              this.getClass().getName()
          );
          return;
        }
        ProjectConfiguration selectedProject =
            (ProjectConfiguration) projectSpinner.getSelectedItem();
        if (selectedProject != null && imageInfo != null)
        {
          List<String[]> imagesToBeDeleted = new ArrayList<String[]>();
          imagesToBeDeleted.add(imageInfo);
          generateDeleteConfirmationDialog(
              imagesToBeDeleted,
              selectedProject,
              type
          );
        }
        else
        {
          Toast.makeText(
              getContext(),
              "No project selected!",
              Toast.LENGTH_SHORT
          ).show();
          ProconLogger.logDebug(
              "No project selected!",
              this.getClass().getName()
          );
        }
      }
    };
    // Stores the starting selection right away so the bundle holds both keys even if the user
    // never touches a spinner, then loads the first image list when at least one project exists.
    imageRecyclerView.setAdapter(imageAdapter);

    updateSavedInstanceState(
        (ProjectConfiguration) projectSpinner.getSelectedItem(),
        (ImageType) imageTypeSpinner.getSelectedItem()
    );

    if (projects != null && projects.size() > 0)
    {
      changeImageSelection(
          (ProjectConfiguration) projectSpinner.getSelectedItem(),
          (ImageType) imageTypeSpinner.getSelectedItem()
      );
    }

    return result;
  }

  /**
   * Writes the choice into the bundle kept for onSaveInstanceState. "projectId" is written only
   * when the project and its entity exist, while "imageTypeId" is always written, so callers must
   * pass a non-null type.
   */
  private void updateSavedInstanceState(
      ProjectConfiguration project,
      ImageType type
  )
  {
    if (project != null && project.getProject() != null)
    {
      savedInstanceState.putLong(
          "projectId",
          project.getProject().getId()
      );
    }
    savedInstanceState.putInt(
        "imageTypeId",
        type.getStringId()
    );
  }

  /**
   * Reloads the list for a project and type and starts the server check. It refuses to run while
   * cleanProcess is set, marks the QUERY step, clears the old status, asks the matching handler
   * for the stored files and hands the same entries to imageInfoList, the adapter and the
   * ImageCheckTask. When no files exist it releases cleanProcess at once, since no task would do
   * it. selectedProject must not be null.
   */
  private void changeImageSelection(
      ProjectConfiguration selectedProject,
      ImageType type
  )
  {
    if (cleanProcess != null)
    {
      Toast.makeText(
          getContext(),
          "Need to wait for process '" + cleanProcess.getDescription() + "' to finish.",
          Toast.LENGTH_LONG
      ).show();
      ProconLogger.logDebug(
          "Need to wait for process '" + cleanProcess.getDescription() + "' to finish.",
          this.getClass().getName()
      );
      return;
    }
    // Any type other than SEGMENT_TRACKING is treated as ring damage here and in the handler
    // choice below.
    cleanProcess = type == ImageType.SEGMENT_TRACKING ?
        ImageCleanProcess.SEGMENT_TRACKING_QUERY : ImageCleanProcess.RING_DAMAGE_QUERY;
    // Clears the previous status first, so the buttons report that no result is there until the
    // new check finishes.
    imageAdapter.setServerStatusMap(
        null,
        false
    );
    Project p = selectedProject.getProject();
    List<String[]> imageFileInfo = type == ImageType.SEGMENT_TRACKING ?
        stImageHandler.getExistingImageFiles(
            selectedProject.getConfiguration(),
            p
        ) :
        rdImageHandler.getExistingImageFiles(
            selectedProject.getConfiguration(),
            p
        );
    // The list is refilled in place because the adapter holds a reference to it; a null handler
    // result leaves it empty.
    imageInfoList.clear();
    if (imageFileInfo != null && imageFileInfo.size() > 0)
    {
      imageInfoList.addAll(imageFileInfo);
    }
    imageAdapter.updateInputData(
        imageFileInfo,
        type
    );
    if (imageInfoList.size() > 0)
    {
      taskRunner.executeAsync(
          new ImageCheckTask(
              getContext(),
              getActivity(),
              selectedProject,
              imageFileInfo,
              type
          )
      );
    }
    else
    {
      cleanProcess = null;
      Toast.makeText(
          getContext(),
          "No images of the selected type are stored on this device!",
          Toast.LENGTH_LONG
      ).show();
      ProconLogger.logDebug(
          "No images of the selected type are stored on this device!",
          this.getClass().getName()
      );
    }
  }

  @Override
  public void backButtonPressed()
  {
    ((MainActivity) getActivity()).changeFragment(
        R.id.nav_config,
        null
    );
  }

  /**
   * Asks for confirmation before deleting the given local files. It refuses while another process
   * runs. On confirmation the files are removed one by one by their path at index 0, failures are
   * counted, cleanProcess is released, and the list is reloaded. The release has to come before
   * changeImageSelection, which would otherwise refuse to run.
   */
  private void generateDeleteConfirmationDialog(
      List<String[]> imagesToBeDeleted,
      ProjectConfiguration project,
      ImageType type
  )
  {
    if (cleanProcess != null)
    {
      Toast.makeText(
          getContext(),
          "Need to wait for process '" + cleanProcess.getDescription() + "' to finish.",
          Toast.LENGTH_LONG
      ).show();
      ProconLogger.logDebug(
          "Need to wait for process '" + cleanProcess.getDescription() + "' to finish.",
          this.getClass().getName()
      );
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setCancelable(true);
    builder.setIcon(R.drawable.ic_confirm_warning);
    builder.setTitle(R.string.global_delete);
    builder.setMessage(R.string.config_clean_delete_images_message);

    builder.setPositiveButton(
        R.string.global_delete,
        (dialog, which) ->
        {
          cleanProcess = type == ImageType.SEGMENT_TRACKING ?
              ImageCleanProcess.SEGMENT_TRACKING_DELETE : ImageCleanProcess.RING_DAMAGE_DELETE;
          ProconLogger.logWarn(
              "Confirmed deletion of images for project " + project.getProject().getName(),
              this.getClass().getName()
          );
          // Counts failed deletions so one toast reports them all; for example, three files with
          // one failing delete give "Deletion of images failed for 1 images!", and the reload
          // still happens.
          int failures = 0;
          for (String[] imageInfo : imagesToBeDeleted)
          {
            boolean success = type == ImageType.SEGMENT_TRACKING ?
                stImageHandler.deleteImageByPath(imageInfo[0]) :
                rdImageHandler.deleteImageByPath(imageInfo[0]);
            if (!success)
            {
              failures++;
            }
          }
          cleanProcess = null;
          dialog.dismiss();
          if (failures > 0)
          {
            Toast.makeText(
                getContext(),
                "Deletion of images failed for " + failures + " images!",
                Toast.LENGTH_LONG
            ).show();
            ProconLogger.logDebug(
                "Deletion of images failed for " + failures + " images!",
                this.getClass().getName()
            );
          }
          else
          {
            Toast.makeText(
                getContext(),
                "Images deleted successfully!",
                Toast.LENGTH_SHORT
            ).show();
            ProconLogger.logDebug(
                "Images deleted successfully!",
                this.getClass().getName()
            );
          }
          changeImageSelection(
              project,
              type
          );
        }
    );

    // Cancelling only closes the dialog; no file is touched and cleanProcess stays as it was.
    builder.setNegativeButton(
        R.string.global_cancel,
        new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(
              DialogInterface dialogInterface,
              int i
          )
          {
            ProconLogger.logDebug(
                "Canceled deletion of images of type " + type.toString(),
                this.getClass().getName()
            );
            dialogInterface.dismiss();
          }
        }
    );

    AlertDialog alertDlg = builder.create();

    alertDlg.show();
  }

  /**
   * Builds the JSON body for the server check, grouped by segment for SEGMENT_TRACKING and by ring
   * and segment type for RING_DAMAGE. Null or empty input returns null, which makes
   * performDataRequest stop before any request; any other type gives an empty array.
   */
  private JSONArray generateImageCheckContent(
      List<String[]> imagesToBeUploaded,
      ImageType type
  )
  {
    if (imagesToBeUploaded == null || imagesToBeUploaded.size() == 0)
    {
      return null;
    }

    JSONArray resultArray = new JSONArray();

    // For example, entries ["/x/a.jpg", "S1"], ["/x/b.jpg", "S1"] and ["/y/c.jpg", "S2"] become
    // [{"segmentId":"S1","filenames":["a.jpg","b.jpg"]},{"segmentId":"S2","filenames":["c.jpg"]}];
    // the order of the groups follows HashMap iteration and is not fixed.
    if (type == ImageType.SEGMENT_TRACKING)
    {
      Map<String, List<String>> imageQueryMap =
          generateSegmentsQueryMap(imagesToBeUploaded);
      generateSegmentsImageQueryData(
          imageQueryMap,
          resultArray
      );
    }
    else if (type == ImageType.RING_DAMAGE)
    {
      Map<String, Map<String, List<String>>> imageQueryMap =
          generateRingDamageQueryMap(imagesToBeUploaded);
      generateRingDamageImageQueryData(
          imageQueryMap,
          resultArray
      );
    }
    return resultArray;
  }

  /**
   * Turns the ring to segment type to file names map into one JSON object per ring. For example,
   * ["/p/d.jpg", "12", "A"] becomes
   * {"ring":"12","segments":[{"segmentType":"A","filenames":["d.jpg"]}]}. A JSONException skips
   * only the object being built at that point.
   */
  private void generateRingDamageImageQueryData(
      Map<String, Map<String, List<String>>> imageQueryMap,
      JSONArray resultArray
  )
  {
    if (imageQueryMap == null)
    {
      return;
    }

    imageQueryMap.forEach((ringId, segmentTypeMap) ->
                          {
                            try
                            {
                              JSONObject ringObject = new JSONObject();
                              ringObject.put(
                                  "ring",
                                  ringId
                              );
                              JSONArray segmentsArray = new JSONArray();
                              // The arrays are attached to their parent objects before they are
                              // filled; org.json keeps the array object itself, so the later puts
                              // still show up in the result.
                              ringObject.put(
                                  "segments",
                                  segmentsArray
                              );
                              segmentTypeMap.forEach((segmentType, fileNameList) ->
                                                     {
                                                       try
                                                       {
                                                         JSONObject segmentObject = new JSONObject();
                                                         segmentObject.put(
                                                             "segmentType",
                                                             segmentType
                                                         );
                                                         JSONArray fileNamesArray = new JSONArray();
                                                         segmentObject.put(
                                                             "filenames",
                                                             fileNamesArray
                                                         );
                                                         for (String fileName : fileNameList)
                                                         {
                                                           fileNamesArray.put(fileName);
                                                         }
                                                         // Segment type groups with no file names are left
                                                         // out of the ring's segments array.
                                                         if (fileNamesArray.length() > 0)
                                                         {
                                                           segmentsArray.put(segmentObject);
                                                         }
                                                       }
                                                       catch (JSONException e)
                                                       {
                                                         ProconLogger.logError(
                                                             e,
                                                             this.getClass().getName()
                                                         );
                                                       }
                                                     }
                              );
                              resultArray.put(ringObject);
                            }
                            catch (JSONException e)
                            {
                              ProconLogger.logError(
                                  e,
                                  this.getClass().getName()
                              );
                            }
                          }
    );
  }

  /**
   * Groups entries first by ring number (index 1), then by segment type (index 2), creating each
   * inner map and list the first time its key appears. Only the base file name is kept, because
   * the request and the response matching both work on base names.
   */
  private Map<String, Map<String, List<String>>> generateRingDamageQueryMap(
      List<String[]> imagesToBeUploaded
  )
  {
    Map<String, Map<String, List<String>>> result = new HashMap<>();
    imagesToBeUploaded.forEach(item ->
                               {
                                 if (!result.containsKey(item[1]))
                                 {
                                   result.put(
                                       item[1],
                                       new HashMap<String, List<String>>()
                                   );
                                 }
                                 if (!result.get(item[1]).containsKey(item[2]))
                                 {
                                   result.get(item[1]).put(
                                       item[2],
                                       new ArrayList<String>()
                                   );
                                 }
                                 Path p = Paths.get(item[0]);
                                 result.get(item[1]).get(item[2]).add(p.getFileName().toString());
                               }
    );
    return result;
  }

  /**
   * Turns the segment id to file names map into one JSON object per segment; a JSONException drops
   * only the segment being built.
   */
  private void generateSegmentsImageQueryData(
      Map<String, List<String>> imageQueryMap,
      JSONArray resultArray
  )
  {
    if (imageQueryMap == null)
    {
      return;
    }

    imageQueryMap.forEach((segmentId, fileNameList) ->
                          {
                            try
                            {
                              JSONObject segmentObject = new JSONObject();
                              segmentObject.put(
                                  "segmentId",
                                  segmentId
                              );
                              JSONArray fileNamesArray = new JSONArray();
                              segmentObject.put(
                                  "filenames",
                                  fileNamesArray
                              );
                              for (String fileName : fileNameList)
                              {
                                fileNamesArray.put(fileName);
                              }
                              resultArray.put(segmentObject);
                            }
                            catch (JSONException e)
                            {
                              ProconLogger.logError(
                                  e,
                                  this.getClass().getName()
                              );
                            }
                          }
    );
  }

  /**
   * Groups entries by segment id (index 1) and keeps only the base file name of each path, so
   * "/x/a.jpg" is sent as "a.jpg".
   */
  private Map<String, List<String>> generateSegmentsQueryMap(List<String[]> imagesToBeUploaded)
  {
    Map<String, List<String>> result = new HashMap<>();
    imagesToBeUploaded.forEach(item ->
                               {
                                 if (!result.containsKey(item[1]))
                                 {
                                   result.put(
                                       item[1],
                                       new ArrayList<String>()
                                   );
                                 }
                                 Path p = Paths.get(item[0]);
                                 result.get(item[1]).add(p.getFileName().toString());
                               }
    );
    return result;
  }

  /**
   * Starts an upload chain for the given entries. It refuses while another process runs, does
   * nothing for an empty list, marks the type's UPLOAD step and hands the first entry to the
   * type's upload method; the finish handlers take the chain on from there. The list is consumed,
   * so it must be mutable and not needed afterwards; any type other than the two known ones starts
   * nothing.
   */
  private void uploadImages(
      List<String[]> imagesToBeUploaded,
      ProjectConfiguration activeProject,
      ImageType type
  )
  {
    if (cleanProcess != null)
    {
      Toast.makeText(
          getContext(),
          "Need to wait for process '" + cleanProcess.getDescription() + "' to finish.",
          Toast.LENGTH_LONG
      ).show();
      ProconLogger.logDebug(
          "Need to wait for process '" + cleanProcess.getDescription() + "' to finish.",
          this.getClass().getName()
      );
      return;
    }
    if (imagesToBeUploaded == null || imagesToBeUploaded.size() == 0)
    {
      return;
    }

    if (type == ImageType.SEGMENT_TRACKING)
    {
      cleanProcess = ImageCleanProcess.SEGMENT_TRACKING_UPLOAD;
      uploadSegmentTrackingImage(
          imagesToBeUploaded,
          activeProject,
          imagesToBeUploaded.get(0)
      );
    }
    else if (type == ImageType.RING_DAMAGE)
    {
      cleanProcess = ImageCleanProcess.RING_DAMAGE_UPLOAD;
      uploadRingDamageImage(
          imagesToBeUploaded,
          activeProject,
          imagesToBeUploaded.get(0)
      );
    }
  }

  /**
   * Finds the segment column an image belongs to and uploads it there. A background thread reads
   * the display language and the project's image columns, then looks through the stored segment
   * for a column whose "value" array already lists this file name, compared without case. A match
   * uploads directly; otherwise one configured column is used as is, several lead to a choice
   * dialog, and none skips the image.
   */
  private void uploadSegmentTrackingImage(
      List<String[]> imagesToBeUploaded,
      ProjectConfiguration activeProject,
      String[] imageInfo
  )
  {
    // Only the project id and the segment id are set on this object; it is what the upload task
    // receives, whichever way the column is found.
    Segment segment = new Segment(
        activeProject.getProject().getId(),
        imageInfo[1],
        null,
        null
    );
    String imageFileName = Paths.get(imageInfo[0]).getFileName().toString();
    // Single-element arrays and a final list let the background thread hand its results back,
    // since anonymous classes and lambdas can only capture effectively final locals.
    final String[] columnName = new String[1];
    // "en" stays the language when the common configuration has no "language" entry or reading it
    // fails.
    final String[] languageID = new String[]{"en"};
    final List<JSONObject> segmentColumns = new ArrayList<JSONObject>();
    Thread thread = new Thread()
    {

      public void run()
      {
        JSONObject configJson = database.getConfigurationDAO()
            .getConfiguration("COMMON")
            .getConfigAsJson();
        if (configJson != null && configJson.has("language"))
        {
          try
          {
            languageID[0] = configJson.getString("language");
          }
          catch (JSONException e)
          {
            ProconLogger.logError(
                e,
                this.getClass().getName()
            );
          }
        }

        SegmentTrackingConfiguration stConfig = database.getSegmentTrackingConfigurationDAO()
            .getSegmentTrackingConfigurationForProject(
                activeProject.getProject().getId()
            );
        if (stConfig != null)
        {
          // Every configured image column is kept for the fallback and the dialog, even when the
          // search below finds nothing.
          List<JSONObject> list = stConfig.getImageColumns();
          segmentColumns.addAll(list);
          if (list.size() > 0)
          {
            SegmentDAO segmentDAO = database.getSegmentDAO();
            Segment segment = segmentDAO.getSegmentBySegmentId(
                imageInfo[1],
                activeProject.getProject().getId()
            );
            if (segment != null)
            {
              list.forEach(colObject ->
                           {
                             // Once a column is found, the remaining columns are skipped; return
                             // inside this lambda only ends the current column's pass, like
                             // continue.
                             if (columnName[0] == null || columnName[0].length() <= 0)
                             {
                               try
                               {
                                 String colName = colObject.getString("name");
                                 // The stored segment's entry for the column is expected to hold a
                                 // "value" array of file names; columns without a usable value are
                                 // skipped.
                                 JSONObject segmentObject = segment.getEntry(colName);
                                 if (segmentObject == null ||
                                     !segmentObject.has("value") ||
                                     segmentObject.isNull("value"))
                                 {
                                   return;
                                 }
                                 JSONArray valueArray = segmentObject.getJSONArray("value");
                                 for (int i = 0; i < valueArray.length(); i++)
                                 {
                                   String filename = valueArray.getString(i);
                                   if (filename != null &&
                                       filename.equalsIgnoreCase(imageFileName))
                                   {
                                     columnName[0] = colName;
                                     return;
                                   }
                                 }
                               }
                               catch (JSONException e)
                               {
                                 ProconLogger.logError(
                                     e,
                                     this.getClass().getName()
                                 );
                               }
                             }
                           }
              );
            }
          }
        }
      }
    };
    // Joined so that columnName, languageID and segmentColumns are complete before the decision
    // below.
    thread.start();
    try
    {
      thread.join();
    }
    catch (InterruptedException e)
    {
      ProconLogger.logError(
          e,
          this.getClass().getName()
      );
    }
    String identifiedColumnName = columnName[0];
    if (identifiedColumnName != null && identifiedColumnName.length() > 0)
    {
      performUploadOfSegmentTrackingImage(
          imagesToBeUploaded,
          imageInfo,
          activeProject,
          segment,
          columnName[0]
      );
    }
    else
    {
      // With exactly one image column there is nothing to choose, so the image is uploaded to that
      // column even though its name was not found in it.
      if (segmentColumns.size() == 1)
      {
        String columnNameStr = null;
        try
        {
          columnNameStr = segmentColumns.get(0).getString("name");
        }
        catch (JSONException e)
        {
          ProconLogger.logError(
              e,
              this.getClass().getName()
          );
        }
        performUploadOfSegmentTrackingImage(
            imagesToBeUploaded,
            imageInfo,
            activeProject,
            segment,
            columnNameStr
        );
      }
      else if (segmentColumns.size() > 1)
      {
        // Several candidate columns: the user picks one. OK records the file name in the chosen
        // column and uploads, Skip moves to the next image, and Cancel ends the whole chain.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ic_confirm_warning);
        builder.setTitle("Select image storage location");

        View layout = getLayoutInflater().inflate(
            R.layout.config_image_clean_select_column,
            null
        );
        builder.setView(layout);

        TextView infoText = layout.findViewById(R.id.text_popup_clean_image_select_object);
        infoText.setText(
            "Cannot identify source of image " + imageFileName +
                " of segment " + segment.getSegmentId() + ". Please choose the correct source of the image."
        );

        final Spinner columnSpinner = layout.findViewById(R.id.spinner_popup_clean_image_select_object);

        SqlColumnAdapter sqlColumnAdapter = new SqlColumnAdapter(
            getContext(),
            android.R.layout.simple_spinner_dropdown_item,
            segmentColumns,
            languageID[0]
        );
        sqlColumnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        columnSpinner.setAdapter(sqlColumnAdapter);

        builder.setPositiveButton(
            R.string.global_ok,
            new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(
                  DialogInterface dialogInterface,
                  int i
              )
              {
                ProconLogger.logDebug(
                    "Confirmed image clean column selection of image " + imageFileName,
                    this.getClass().getName()
                );
                // With no item selected the handler returns without starting an upload or moving
                // the chain on.
                JSONObject item = (JSONObject) columnSpinner.getSelectedItem();
                if (item == null)
                {
                  return;
                }

                dialogInterface.dismiss();

                String columNameStr = null;
                try
                {
                  columNameStr = item.getString("name");
                }
                catch (JSONException e)
                {
                  ProconLogger.logError(
                      e,
                      this.getClass().getName()
                  );
                }

                String finalColumnNameStr = columNameStr;
                // Adds the file name to the chosen column of the stored segment, so the next
                // search finds it there. The thread is not joined, so this database update and the
                // upload task run at the same time.
                Thread thread = new Thread(() ->
                                           {
                                             SegmentDAO segmentDAO = database.getSegmentDAO();
                                             Segment segment = segmentDAO.getSegmentBySegmentId(
                                                 imageInfo[1],
                                                 activeProject.getProject().getId()
                                             );
                                             if (segment != null)
                                             {
                                               JSONObject segmentObject = segment.getEntry(finalColumnNameStr);
                                               if (segmentObject != null)
                                               {
                                                 try
                                                 {
                                                   JSONArray imageArray;
                                                   // A missing or null value is replaced by a new
                                                   // array, so the first image of a column creates the
                                                   // list.
                                                   if (!segmentObject.has("value") ||
                                                       segmentObject.isNull("value"))
                                                   {
                                                     imageArray = new JSONArray();
                                                   }
                                                   else
                                                   {
                                                     imageArray = segmentObject.getJSONArray("value");
                                                   }
                                                   imageArray.put(imageFileName);
                                                   segmentObject.put(
                                                       "value",
                                                       imageArray
                                                   );
                                                   segment.updateData(
                                                       finalColumnNameStr,
                                                       segmentObject
                                                   );
                                                   segmentDAO.updateSegment(segment);
                                                 }
                                                 catch (JSONException e)
                                                 {
                                                   ProconLogger.logError(
                                                       e,
                                                       this.getClass().getName()
                                                   );
                                                 }
                                               }
                                             }
                                           }
                );
                thread.start();

                // Uploads with the segment built at the top of this method, not the one loaded in
                // the thread.
                performUploadOfSegmentTrackingImage(
                    imagesToBeUploaded,
                    imageInfo,
                    activeProject,
                    segment,
                    columNameStr
                );
              }
            }
        );

        // Skip moves the chain to the next entry without uploading this image.
        builder.setNeutralButton(
            R.string.global_skip,
            (dialogInterface, i) ->
            {
              ProconLogger.logDebug(
                  "Skipping image clean of image " + imageFileName,
                  this.getClass().getName()
              );
              dialogInterface.dismiss();
              handleSegmentImageUploadFinished(
                  imagesToBeUploaded,
                  activeProject,
                  imageInfo
              );
            }
        );

        builder.setNegativeButton(
            R.string.global_cancel,
            new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(
                  DialogInterface dialogInterface,
                  int i
              )
              {
                ProconLogger.logDebug(
                    "Canceled image upload at image " + imageFileName,
                    this.getClass().getName()
                );
                // Cancel stops the chain: the remaining entries are dropped, cleanProcess is
                // released before changeImageSelection, which would otherwise refuse, and the
                // segment tracking list is reloaded.
                downloadProgress.setVisibility(View.GONE);
                cleanProcess = null;
                changeImageSelection(
                    (ProjectConfiguration) projectSpinner.getSelectedItem(),
                    ImageType.SEGMENT_TRACKING
                );
                dialogInterface.dismiss();
              }
            }
        );

        AlertDialog alertDlg = builder.create();
        alertDlg.show();
      }
      else
      {
        // No image columns are configured or none could be loaded, so the image is skipped and the
        // chain moves on.
        ProconLogger.logWarn(
            "Could not identify image column for segment tracking image " + imageFileName,
            this.getClass().getName()
        );
        handleSegmentImageUploadFinished(
            imagesToBeUploaded,
            activeProject,
            imageInfo
        );
      }
    }
  }

  /**
   * Advances the segment upload chain. The handled entry is removed (List.remove matches arrays by
   * identity, so only this exact entry goes), and the new head is uploaded next. When the list is
   * empty the lock is released and the segment tracking list is reloaded to show the new server
   * status. Example: [a, b] becomes [b] and b is uploaded; then [] triggers the reload.
   */
  private void handleSegmentImageUploadFinished(
      List<String[]> imagesToBeUploaded,
      ProjectConfiguration activeProject,
      String[] imageInfo
  )
  {
    downloadProgress.setVisibility(View.GONE);
    imagesToBeUploaded.remove(imageInfo);
    if (imagesToBeUploaded.size() > 0)
    {
      uploadSegmentTrackingImage(
          imagesToBeUploaded,
          activeProject,
          imagesToBeUploaded.get(0)
      );
    }
    else
    {
      cleanProcess = null;
      changeImageSelection(
          (ProjectConfiguration) projectSpinner.getSelectedItem(),
          ImageType.SEGMENT_TRACKING
      );
    }
  }

  /**
   * Runs the upload of one segment tracking image. A login failure or a missing connection hides
   * the progress bar and releases cleanProcess but does not continue the chain, so the rest of the
   * entries are dropped; only onFinish moves on to the next image.
   */
  private void performUploadOfSegmentTrackingImage(
      List<String[]> imagesToBeUploaded,
      String[] imageInfo,
      ProjectConfiguration activeProject,
      Segment segment,
      String imageColumnName
  )
  {
    String imageFileName = Paths.get(imageInfo[0]).getFileName().toString();
    SegmentTrackingImageUploadTask uploadTask = new SegmentTrackingImageUploadTask(
        getContext(),
        getActivity(),
        activeProject,
        segment,
        imageColumnName,
        imageFileName
    )
    {
      @Override
      public void onDialogInputFailed()
      {
        Toast.makeText(
            ConfigurationCleanFragment.this.getContext(),
            "Login failed! Cannot upload image!",
            Toast.LENGTH_LONG
        ).show();
        ProconLogger.logDebug(
            "Login failed! Cannot upload image!",
            this.getClass().getName()
        );
        downloadProgress.setVisibility(View.GONE);
        cleanProcess = null;
      }

      @Override
      public void onInternetConnectionMissing()
      {
        Toast.makeText(
            ConfigurationCleanFragment.this.getContext(),
            "Internet connection is missing! Cannot upload image!",
            Toast.LENGTH_LONG
        ).show();
        ProconLogger.logDebug(
            "Internet connection is missing! Cannot upload image!",
            this.getClass().getName()
        );
        downloadProgress.setVisibility(View.GONE);
        cleanProcess = null;
      }

      @Override
      public void onPrepare()
      {
        downloadProgress.setVisibility(View.VISIBLE);
        // Sets the flag again before the upload runs, so no query or delete can start while it is
        // in progress.
        cleanProcess = ImageCleanProcess.SEGMENT_TRACKING_UPLOAD;
      }

      @Override
      public void onFinish()
      {
        handleSegmentImageUploadFinished(
            imagesToBeUploaded,
            activeProject,
            imageInfo
        );
      }
    };
    taskRunner.executeAsync(uploadTask);
  }

  /**
   * Finds the ring damage an image belongs to and uploads it for that damage. A background thread
   * reads the display language, then looks for a damage on this ring that already references the
   * file name; failing that it collects the damages on the ring whose code's segment equals the
   * entry's segment type, compared without case. A direct match or a single candidate is uploaded,
   * several lead to a choice dialog, and none skips the image.
   */
  private void uploadRingDamageImage(
      List<String[]> imagesToBeUploaded,
      ProjectConfiguration activeProject,
      String[] imageInfo
  )
  {
    final RingDamageWithCode[] imageRingDamage = new RingDamageWithCode[1];
    String imageFileName = Paths.get(imageInfo[0]).getFileName().toString();
    final String[] languageID = new String[]{"en"};
    final List<RingDamageWithCode> ringDamages = new ArrayList<RingDamageWithCode>();
    Thread thread = new Thread()
    {

      public void run()
      {
        JSONObject configJson = database.getConfigurationDAO()
            .getConfiguration("COMMON")
            .getConfigAsJson();
        if (configJson != null && configJson.has("language"))
        {
          try
          {
            languageID[0] = configJson.getString("language");
          }
          catch (JSONException e)
          {
            ProconLogger.logError(
                e,
                this.getClass().getName()
            );
          }
        }

        RingDamageDAO ringDamageDAO = database.getRingDamageDAO();
        // Integer.parseInt on index 1 throws NumberFormatException when the ring number is not
        // numeric.
        RingDamageWithCode ringDamageWithCode = ringDamageDAO.getDamagesForImage(
            activeProject.getProject().getId(),
            Integer.parseInt(imageInfo[1]),
            imageFileName
        );
        if (ringDamageWithCode != null)
        {
          imageRingDamage[0] = ringDamageWithCode;
        }
        else
        {
          List<RingDamageWithCode> ringDamageList = ringDamageDAO.getDamagesForRing(
              activeProject.getProject().getId(),
              Integer.parseInt(imageInfo[1])
          );
          if (ringDamageList != null)
          {
            ringDamageList.forEach(rdwc ->
                                   {
                                     // Damages without a code cannot be matched to a segment type
                                     // and are left out.
                                     if (rdwc.getCode() != null &&
                                         imageInfo[2].equalsIgnoreCase(rdwc.getCode().getCode().getSegment()))
                                     {
                                       ringDamages.add(rdwc);
                                     }
                                   }
            );
          }
        }
      }
    };
    // Joined so that imageRingDamage, ringDamages and languageID are complete before the decision
    // below.
    thread.start();
    try
    {
      thread.join();
    }
    catch (InterruptedException e)
    {
      ProconLogger.logError(
          e,
          this.getClass().getName()
      );
    }
    if (imageRingDamage[0] != null)
    {
      performUploadOfRingDamageImage(
          imagesToBeUploaded,
          imageInfo,
          activeProject,
          imageRingDamage[0]
      );
    }
    else if (ringDamages.size() == 1)
    {
      performUploadOfRingDamageImage(
          imagesToBeUploaded,
          imageInfo,
          activeProject,
          ringDamages.get(0)
      );
    }
    else if (ringDamages.size() > 1)
    {
      // Several candidate damages: the user picks one. OK records the file name on that damage and
      // uploads, Skip moves to the next image, and Cancel ends the whole chain.
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setCancelable(true);
      builder.setIcon(R.drawable.ic_confirm_warning);
      builder.setTitle("Select image storage location");

      View layout = getLayoutInflater().inflate(
          R.layout.config_image_clean_select_column,
          null
      );
      builder.setView(layout);

      TextView infoText = layout.findViewById(R.id.text_popup_clean_image_select_object);
      infoText.setText(
          "Cannot identify source of image " + imageFileName +
              " of ring damage at ring " + imageInfo[1] + " and segment type " + imageInfo[2] +
              ". Please choose the ring damage of the image."
      );

      final Spinner damageSpinner = layout.findViewById(R.id.spinner_popup_clean_image_select_object);

      RingDamageWithCodeAdapter rdCodeAdapter = new RingDamageWithCodeAdapter(
          getContext(),
          android.R.layout.simple_spinner_dropdown_item,
          ringDamages,
          languageID[0]
      );
      rdCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      damageSpinner.setAdapter(rdCodeAdapter);

      builder.setPositiveButton(
          R.string.global_ok,
          new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(
                DialogInterface dialogInterface,
                int i
            )
            {
              ProconLogger.logDebug(
                  "Confirmed image clean ring damage selection of image " + imageFileName,
                  this.getClass().getName()
              );
              RingDamageWithCode item = (RingDamageWithCode) damageSpinner.getSelectedItem();
              if (item == null)
              {
                return;
              }

              dialogInterface.dismiss();

              // Adds the file name to the damage's ';'-separated image path list unless it is
              // already there, then saves the damage; for example "a.jpg;b.jpg" plus "c.jpg"
              // becomes "a.jpg;b.jpg;c.jpg". The thread is not joined, so the save and the upload
              // run at the same time.
              new Thread(() ->
                         {
                           RingDamageDAO ringDamageDAO = database.getRingDamageDAO();
                           List<String> imagePaths = item.getDamage().getImagePathsAsList();
                           imagePaths = imagePaths == null ? new ArrayList<String>() : imagePaths;
                           if (!imagePaths.contains(imageFileName))
                           {
                             imagePaths.add(imageFileName);
                           }
                           item.getDamage().setImagePaths(String.join(
                               ";",
                               imagePaths
                           ));
                           ringDamageDAO.updateRingDamage(item.getDamage());
                         }
              ).start();
              performUploadOfRingDamageImage(
                  imagesToBeUploaded,
                  imageInfo,
                  activeProject,
                  item
              );
            }
          }
      );

      // Skip moves the chain to the next entry without uploading this image.
      builder.setNeutralButton(
          R.string.global_skip,
          (dialogInterface, i) ->
          {
            ProconLogger.logDebug(
                "Skipping image clean of image " + imageFileName,
                this.getClass().getName()
            );
            dialogInterface.dismiss();
            handleRingDamageUploadFinished(
                imagesToBeUploaded,
                activeProject,
                imageInfo
            );
          }
      );

      builder.setNegativeButton(
          R.string.global_cancel,
          new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(
                DialogInterface dialogInterface,
                int i
            )
            {
              ProconLogger.logDebug(
                  "Canceled image upload at image " + imageFileName,
                  this.getClass().getName()
              );
              // Cancel stops the chain: the remaining entries are dropped, cleanProcess is
              // released before changeImageSelection, which would otherwise refuse, and the ring
              // damage list is reloaded.
              downloadProgress.setVisibility(View.GONE);
              cleanProcess = null;
              changeImageSelection(
                  (ProjectConfiguration) projectSpinner.getSelectedItem(),
                  ImageType.RING_DAMAGE
              );
              dialogInterface.dismiss();
            }
          }
      );

      AlertDialog alertDlg = builder.create();
      alertDlg.show();
    }
    else
    {
      // No damage on this ring matches the image, so it is skipped and the chain moves on.
      ProconLogger.logWarn(
          "Could not identify image column for segment tracking image " + imageFileName,
          this.getClass().getName()
      );
      handleRingDamageUploadFinished(
          imagesToBeUploaded,
          activeProject,
          imageInfo
      );
    }
  }

  /**
   * Advances the ring damage upload chain in the same way as the segment one: the handled entry is
   * removed by identity, the new head is uploaded next, and an empty list releases cleanProcess
   * and reloads the ring damage list.
   */
  private void handleRingDamageUploadFinished(
      List<String[]> imagesToBeUploaded,
      ProjectConfiguration activeProject,
      String[] imageInfo
  )
  {
    downloadProgress.setVisibility(View.GONE);
    imagesToBeUploaded.remove(imageInfo);
    if (imagesToBeUploaded.size() > 0)
    {
      uploadRingDamageImage(
          imagesToBeUploaded,
          activeProject,
          imagesToBeUploaded.get(0)
      );
    }
    else
    {
      cleanProcess = null;
      changeImageSelection(
          (ProjectConfiguration) projectSpinner.getSelectedItem(),
          ImageType.RING_DAMAGE
      );
    }
  }

  /**
   * Runs the upload of one ring damage image for the chosen damage. Login failure and a missing
   * connection stop the chain and release cleanProcess; only onFinish moves on to the next image.
   */
  private void performUploadOfRingDamageImage(
      List<String[]> imagesToBeUploaded,
      String[] imageInfo,
      ProjectConfiguration activeProject,
      RingDamageWithCode rdwc
  )
  {
    String imageFileName = Paths.get(imageInfo[0]).getFileName().toString();
    RingDamageImageUploadTask uploadTask = new RingDamageImageUploadTask(
        getContext(),
        getActivity(),
        activeProject,
        rdwc,
        imageFileName
    )
    {
      @Override
      public void onDialogInputFailed()
      {
        Toast.makeText(
            ConfigurationCleanFragment.this.getContext(),
            "Login failed! Cannot upload image!",
            Toast.LENGTH_LONG
        ).show();
        ProconLogger.logDebug(
            "Login failed! Cannot upload image!",
            this.getClass().getName()
        );
        downloadProgress.setVisibility(View.GONE);
        cleanProcess = null;
      }

      @Override
      public void onInternetConnectionMissing()
      {
        Toast.makeText(
            ConfigurationCleanFragment.this.getContext(),
            "Internet connection is missing! Cannot upload image!",
            Toast.LENGTH_LONG
        ).show();
        ProconLogger.logDebug(
            "Internet connection is missing! Cannot upload image!",
            this.getClass().getName()
        );
        downloadProgress.setVisibility(View.GONE);
        cleanProcess = null;
      }

      @Override
      public void onPrepare()
      {
        downloadProgress.setVisibility(View.VISIBLE);
        // Sets the flag again before the upload runs, so no query or delete can start while it is
        // in progress.
        cleanProcess = ImageCleanProcess.RING_DAMAGE_UPLOAD;
      }

      @Override
      public void onFinish()
      {
        handleRingDamageUploadFinished(
            imagesToBeUploaded,
            activeProject,
            imageInfo
        );
      }
    };
    taskRunner.executeAsync(uploadTask);
  }

  /**
   * Server request that checks which local images the server already holds. performDataRequest
   * sends the grouped file names as a POST and fills imageStatusMap from the response; onFinish
   * gives that map to the list adapter and releases cleanProcess, and the failure callbacks
   * release it too.
   */
  private class ImageCheckTask extends ServerRequestTask
  {

    /**
     * Keyed by the String array instances from imageInfoList, so the adapter's identity-based
     * lookups find the rows they were built from; entries the server did not answer for get no
     * status.
     */
    private Map<String[], ImageOnServerStatus> imageStatusMap;

    private List<String[]> imageInfoList;

    private SegmentTrackingConfigurationImageHandler imageHandler;

    private String filename;
    private boolean success = false;

    private ImageType imageType;

    public ImageCheckTask(
        Context context,
        Activity activity,
        ProjectConfiguration projectConfiguration,
        List<String[]> imageInfoList,
        ImageType type
    )
    {
      super(
          context,
          activity,
          projectConfiguration
      );
      // Starts empty, so a failed or empty response still hands a non-null, empty map to the
      // adapter.
      imageStatusMap = new HashMap<String[], ImageOnServerStatus>();
      this.imageInfoList = imageInfoList;
      this.imageType = type;
    }

    @Override
    public void performDataRequest(
        ServerConfiguration serverConfig,
        ConfigurationSyncTask syncTask
    )
    {
      JSONArray jsonArray = generateImageCheckContent(
          imageInfoList,
          imageType
      );
      // With no images there is nothing to check; the map stays empty.
      if (jsonArray == null)
      {
        return;
      }

      try
      {
        String urlStr = serverConfig.getServerUrl() + "services?project=";

        urlStr += URLEncoder.encode(
            projectConfiguration.getProject().getName(),
            "UTF-8"
        );

        urlStr += "&service=check_images";
        urlStr += "&data_source=" + (imageType == ImageType.SEGMENT_TRACKING ? "segment_tracking" : "ring_damage");
        urlStr += "&auth=" + serverConfig.getAccessToken();

        URL url = new URL(urlStr);

        String boundary = "*****";

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setUseCaches(false);
        connection.setDoOutput(true);

        connection.setRequestMethod("POST");
        connection.setRequestProperty(
            "Connection",
            "Keep-Alive"
        );
        connection.setRequestProperty(
            "Content-Type",
            "multipart/form-data;boundary=" + boundary
        );

        OutputStream requestStream = connection.getOutputStream();

        String requestBody = jsonArray.toString();

        ProconLogger.logDebug(
            "WRITE DAMAGE DATA: " + requestBody,
            this.getClass().getName()
        );

        if (requestBody == null || requestBody.isEmpty())
        {
          this.isSuccess = false;
          return;
        }

        InputStream bodyStream = new ByteArrayInputStream(requestBody.getBytes());

        // the JSON content is written as the raw request body
        int maxBufferSize = 1024 * 16;
        // The body is copied in 16 KiB chunks; a 40,000-byte body is written as 16384, 16384 and
        // 7232 bytes.
        byte[] buffer = new byte[maxBufferSize];
        int bytesRead;
        try
        {
          while ((bytesRead = bodyStream.read(buffer)) != -1)
          {
            requestStream.write(
                buffer,
                0,
                bytesRead
            );
          }
        }
        finally
        {
          // Closing in finally releases the request stream even when a write fails; the
          // IOException is still passed on to the catch blocks below.
          requestStream.close();
        }

        bodyStream.close();

        // Reading the response code completes the request and waits for the server's status line.
        int serverResponseCode = connection.getResponseCode();

        ProconLogger.logDebug(
            "Image data check request returns code " + serverResponseCode,
            this.getClass().getName()
        );

        // Only status 200 counts as success; any other code, such as 401 or 500, shows a toast and
        // leaves the map empty.
        success = serverResponseCode == 200;

        if (!success)
        {
          // Posted to the main looper so the toast and its log run on the main thread, whichever
          // thread runs this request.
          new Handler(Looper.getMainLooper()).post(() ->
                                                   {
                                                     Toast.makeText(
                                                         ConfigurationCleanFragment.this.getContext(),
                                                         "The server returned an error " +
                                                             serverResponseCode +
                                                             ". Please try again later.",
                                                         Toast.LENGTH_LONG
                                                     ).show();
                                                     ProconLogger.logDebug(
                                                         "The server returned an error " +
                                                             serverResponseCode + ".",
                                                         this.getClass().getName()
                                                     );
                                                   }
          );
          return;
        }

        BufferedReader serverResponseReader =
            new BufferedReader(new InputStreamReader(connection.getInputStream()));

        String inputLine;
        String serverResponse = "";

        try
        {
          // Lines are joined without separators, which is enough for parsing the body as JSON.
          while ((inputLine = serverResponseReader.readLine()) != null)
          {
            serverResponse += inputLine;
          }
        }
        finally
        {
          serverResponseReader.close();
          connection.disconnect();
        }

        ProconLogger.logDebug(
            "Image data check Response: " + serverResponse,
            this.getClass().getName()
        );

        // An empty response body leaves the map empty.
        if (serverResponse.isEmpty())
        {
          return;
        }

        try
        {
          // The response is expected to be an array that mirrors the request, with a
          // filename_results list of filename and result pairs for each group. A JSONException
          // stops parsing but keeps the statuses already recorded.
          JSONArray array = new JSONArray(serverResponse);
          for (int i = 0; i < array.length(); i++)
          {
            JSONObject arrayItem = array.getJSONObject(i);
            if (imageType == ImageType.SEGMENT_TRACKING)
            {
              parseSegmentTrackingJsonResultItem(arrayItem);
            }
            else if (imageType == ImageType.RING_DAMAGE)
            {
              parseRingDamageJsonResultItem(arrayItem);
            }
          }
        }
        catch (JSONException e)
        {
          ProconLogger.logError(
              e,
              this.getClass().getName()
          );
        }
      }
      catch (MalformedURLException e)
      {
        // Each I/O failure marks the task as unsuccessful and is logged; the map keeps whatever it
        // held, which is nothing since parsing comes last.
        this.isSuccess = false;
        ProconLogger.logError(
            e,
            this.getClass().getName()
        );
      }
      catch (FileNotFoundException e)
      {
        this.isSuccess = false;
        ProconLogger.logError(
            e,
            this.getClass().getName()
        );
      }
      catch (ProtocolException e)
      {
        this.isSuccess = false;
        ProconLogger.logError(
            e,
            this.getClass().getName()
        );
      }
      catch (IOException e)
      {
        this.isSuccess = false;
        ProconLogger.logError(
            e,
            this.getClass().getName()
        );
      }
    }

    /**
     * Records one ring's results. For example,
     * {"ring":"12","segments":[{"segmentType":"A","filename_results":[{"filename":"d.jpg","result":true}]}]}
     * marks the local entry ["/p/d.jpg", "12", "A"] AVAILABLE. A missing "result" counts as false
     * and gives UNAVAILABLE; results with an empty ring, segment type or file name are skipped,
     * and file names not in the local list are ignored.
     */
    private void parseRingDamageJsonResultItem(JSONObject resItem) throws JSONException
    {
      if (resItem == null)
      {
        return;
      }
      String ring = resItem.has("ring") ?
          resItem.getString("ring") : null;
      JSONArray segmentsArray = resItem.has("segments") ? resItem.getJSONArray("segments") : null;
      if (segmentsArray != null)
      {
        for (int i = 0; i < segmentsArray.length(); i++)
        {
          JSONObject arrayItem = segmentsArray.getJSONObject(i);
          String segmentType = arrayItem.has("segmentType") ? arrayItem.getString("segmentType") :
              null;
          JSONArray resultsArray = arrayItem.has("filename_results") ?
              arrayItem.getJSONArray("filename_results") : null;
          for (int j = 0; j < resultsArray.length(); j++)
          {
            JSONObject resultObject = resultsArray.getJSONObject(j);
            String filename =
                resultObject.has("filename") ? resultObject.getString("filename") : null;
            boolean available =
                resultObject.has("result") ? resultObject.getBoolean("result") : false;
            if (ring == null ||
                ring.length() <= 0 ||
                segmentType == null ||
                segmentType.length() <= 0 ||
                filename == null ||
                filename.length() <= 0)
            {
              continue;
            }
            String finalFilename = filename;
            String finalRing = ring;
            String finalSegmentType = segmentType;
            // The match uses the base file name, ring and segment type, so the stored key is the
            // very array instance from imageInfoList that the adapter holds.
            String[] imageInfo = imageInfoList
                .stream()
                .filter(e ->
                            finalFilename.equals(Paths.get(e[0]).getFileName().toString()) &&
                                finalRing.equals(e[1]) &&
                                finalSegmentType.equals(e[2])
                )
                .findAny()
                .orElse(null);
            if (imageInfo != null)
            {
              imageStatusMap.put(
                  imageInfo,
                  available ? ImageOnServerStatus.AVAILABLE : ImageOnServerStatus.UNAVAILABLE
              );
            }
          }
        }
      }
    }

    /**
     * Records one segment's results. For example,
     * {"segmentId":"S1","filename_results":[{"filename":"a.jpg","result":false}]} marks the entry
     * ["/x/a.jpg", "S1"] UNAVAILABLE. A missing "result" also counts as false; results with an
     * empty segment id or file name, or without a local entry, are skipped.
     */
    private void parseSegmentTrackingJsonResultItem(JSONObject resItem) throws JSONException
    {
      if (resItem == null)
      {
        return;
      }
      String segmentId = resItem.has("segmentId") ?
          resItem.getString("segmentId") : null;
      JSONArray resultsArray = resItem.has("filename_results") ?
          resItem.getJSONArray("filename_results") : null;
      for (int j = 0; j < resultsArray.length(); j++)
      {
        JSONObject segmentImageObject = resultsArray.getJSONObject(j);
        String filename =
            segmentImageObject.has("filename") ? segmentImageObject.getString("filename") : null;
        boolean available =
            segmentImageObject.has("result") ? segmentImageObject.getBoolean("result") : false;
        if (segmentId == null || segmentId.length() <= 0 || filename == null || filename.length() <= 0) { continue; }
        String finalFilename = filename;
        String finalSegmentId = segmentId;
        // Matches on base file name and segment id only, and takes the first local entry found.
        String[] imageInfo = imageInfoList
            .stream()
            .filter(e -> finalFilename.equals(Paths.get(e[0]).getFileName().toString()) &&
                finalSegmentId.equals(e[1]))
            .findAny()
            .orElse(null);
        if (imageInfo != null)
        {
          imageStatusMap.put(
              imageInfo,
              available ? ImageOnServerStatus.AVAILABLE : ImageOnServerStatus.UNAVAILABLE
          );
        }
      }
    }


    /**
     * Hides the progress bar and releases cleanProcess without a toast; the status map is not
     * handed to the adapter on this path.
     */
    @Override
    public void onDialogInputFailed()
    {
      ProconLogger.logDebug(
          "Image download task: dialog input failed",
          this.getClass().getName()
      );
      downloadProgress.setVisibility(View.GONE);
      cleanProcess = null;
    }

    /**
     * Shows the missing-connection message from the string resources, then hides the progress bar
     * and releases cleanProcess; the adapter's status stays cleared.
     */
    @Override
    public void onInternetConnectionMissing()
    {
      Toast.makeText(
          ConfigurationCleanFragment.this.getContext(),
          ConfigurationCleanFragment.this.getResources().getString(R.string.error_missing_internet_connection),
          Toast.LENGTH_LONG
      ).show();
      ProconLogger.logDebug(
          "Image download task: missing internet connection",
          this.getClass().getName()
      );
      downloadProgress.setVisibility(View.GONE);
      cleanProcess = null;
    }

    @Override
    public void onPrepare()
    {
      // Only the progress bar is shown here, since changeImageSelection already set the QUERY
      // step.
      downloadProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish()
    {
      ProconLogger.logDebug(
          "Image download task: finished",
          this.getClass().getName()
      );
      // Hands over the map even when the request failed; an empty map makes the upload and delete
      // buttons report that no result is there.
      imageAdapter.setServerStatusMap(
          imageStatusMap,
          true
      );
      downloadProgress.setVisibility(View.GONE);
      cleanProcess = null;
    }
  }
}
