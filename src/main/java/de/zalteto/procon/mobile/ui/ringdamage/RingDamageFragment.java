/*
 * Shows the active project's damaged ring numbers in a list and keeps that list in step with the
 * server. If no project is active, the screen switches to the configuration screen instead.
 * Otherwise, a thread started and joined from onCreateView loads the project configuration and the
 * ring numbers into fields before the RecyclerView and its adapter are wired up. It then runs a
 * ServerRequestTask at once and again on each refresh button click. That task loads keystone
 * positions, uploads pending ring damage data, replaces the local damage tables with fresh server
 * data, and posts the new ring list to the adapter on the UI thread. The adapter and the request
 * callbacks share ringList and refreshProgress.
 */
package de.zalteto.procon.mobile.ui.ringdamage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.task.ConfigurationSyncTask;
import de.zalteto.procon.mobile.task.ServerRequestTask;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.components.button.MtcFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class RingDamageFragment extends Fragment
{
   /**
    * The adapter receives this same list instance. The code changes it in place with clear and
    * addAll, and never reassigns it, so the adapter always sees the current contents.
    */
   private List<Integer> ringList = new ArrayList<>();
   private RecyclerView ringRecyclerView;
   private ProconMobileDatabase database;
   /**
    * This field is filled by the load thread. It must be set before getServerRequestTask runs,
    * because the task is created with it.
    */
   private ProjectConfiguration projectConfiguration;
   private RingDamageListAdapter ringListAdapter;
   private ProgressBar refreshProgress;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View root = inflater.inflate(R.layout.fragment_ring_damage_list, container, false);

      // In this case the fragment only switches screens and returns the inflated layout without
      // wiring the list, the refresh button or any server request.
      if (MainActivity.activeProject == null)
      {
         ProconLogger.logDebug("Active project is null. Forwarding to configuration fragment", getClass().getName());
         ((MainActivity) getActivity()).changeFragment(R.id.nav_config, null);
         ((MainActivity) getActivity()).setAppBarTitle(getResources().getString(R.string.menu_config), false);

      } else
      {
         MtcFloatingActionButton floatingButton = ((MainActivity) getActivity()).getFloatingButton();
         // The floating button is shown in ADD_RING mode only when the project grants ring damage
         // edit rights. Otherwise it is hidden, so a previous screen's button does not remain
         // visible.
         if (floatingButton != null && MainActivity.activeProject.getProject().isHasRingDamageEditRight())
         {
            floatingButton.show(MtcFloatingActionButton.ActionState.ADD_RING, null);

         } else if (floatingButton != null)
         {
            floatingButton.hide();
         }

         ((MainActivity) getActivity()).setAppBarTitle(getResources().getString(R.string.menu_ring_damage), false);

         // Database access runs off the main thread; the view waits for it below
         Thread dbThread = new Thread()
         {
            @Override
            public void run()
            {
               database = ProconMobileDatabase.getInstance(getContext());
               projectConfiguration = database.getProjectDAO().getProject(MainActivity.activeProject.getProject().getId());
               List<Integer> loadedRings = database.getRingDamageDAO().getDamagedRings(MainActivity.activeProject.getProject().getId());
               // The list is cleared before it is refilled. A null result from the DAO leaves the
               // list empty rather than failing.
               ringList.clear();
               if (loadedRings != null)
               {
                  ringList.addAll(loadedRings);
               }
            }
         };

         dbThread.start();
         try
         {
            // The join makes the calling thread wait for the load, so ringList and
            // projectConfiguration are filled before the adapter and the first request are
            // created. On interruption the error is logged and setup continues with whatever has
            // loaded so far.
            dbThread.join();

         } catch (InterruptedException e)
         {
            ProconLogger.logError(e, RingDamageFragment.class.getName());
         }

         ProconLogger.logDebug("Loaded project and " + ringList.size() + " rings", getClass().getName());

         ringRecyclerView = root.findViewById(R.id.recyclerView_rd_ring);
         ringRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
         ringListAdapter = new RingDamageListAdapter(ringList, getContext(), (MainActivity) getActivity());
         ringRecyclerView.setAdapter(ringListAdapter);

         refreshProgress = root.findViewById(R.id.progressBar_rd_refresh);

         // The initial request and every refresh click reuse this one runner, and each run gets a
         // new task instance.
         final TaskRunner runner = new TaskRunner();
         runner.executeAsync(getServerRequestTask());

         ImageButton refreshButton = root.findViewById(R.id.button_rd_refresh);
         refreshButton.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               ProconLogger.logDebug("Clicked refresh button", getClass().getName());
               runner.executeAsync(getServerRequestTask());
            }
         });
      }

      return root;
   }

   private ServerRequestTask getServerRequestTask()
   {
      // Each call creates a new anonymous task bound to the current projectConfiguration. The
      // callbacks below only show or hide the progress bar, or report errors.
      return new ServerRequestTask(this.getContext(), this.getActivity(), projectConfiguration)
      {
         @Override
         public void performDataRequest(ServerConfiguration activeConfig, ConfigurationSyncTask syncTask)
         {
            // Keystone positions are loaded first, then the pending ring damage changes are
            // uploaded. Local codes and damages are deleted only if both succeed, and are then
            // reloaded from the server.
            String error = syncTask.loadRingKeystonePositions(projectConfiguration);
            // Because of the && short-circuit, the upload runs only when loading keystone
            // positions returned no error. A failed upload produces an error message with the
            // project name appended.
            if (error == null && !syncTask.uploadRingDamageData(projectConfiguration.getProject()))
            {
               error = context.getString(R.string.error_rd_upload_sync_at_delete) + projectConfiguration.getProject().getName();
            }
            if (error == null)
            {
               ProconLogger.logDebug("Loading ring damage data with sync task", getClass().getName());
               // Codes are deleted before damages, and then the data is reloaded. From here on,
               // error holds only the reload result.
               database.getRingDamageCodeDAO().deleteCodesByProject(projectConfiguration.getProject().getId());
               database.getRingDamageDAO().deleteDamagesForProject(projectConfiguration.getProject().getId());
               error = syncTask.loadRingDamageData(projectConfiguration);
            }

            if (error != null)
            {
               ProconLogger.logDebug("Request data from server with error: " + error, getClass().getName());
               isSuccess = false;
               // A final copy is needed so the anonymous Runnable can capture the message.
               final String errorMsg = error;
               Activity errorActivity = RingDamageFragment.this.getActivity();
               // getActivity returns null once the fragment is detached. In that case no toast is
               // shown and the progress bar is left unchanged.
               if (errorActivity != null)
               {
                  errorActivity.runOnUiThread(new Runnable()
                  {
                     @Override
                     public void run()
                     {
                        Toast.makeText(RingDamageFragment.this.getContext(), errorMsg, Toast.LENGTH_LONG).show();
                        refreshProgress.setVisibility(View.INVISIBLE);
                     }
                  });
               }

            } else
            {
               // The fresh ring list is read from the database before posting, so the UI thread
               // only swaps the list contents and notifies the adapter.
               List<Integer> loadedRings = database.getRingDamageDAO().getDamagedRings(projectConfiguration.getProject().getId());

               ProconLogger.logDebug("Updating recycler view with rings", getClass().getName());
               Activity activity = RingDamageFragment.this.getActivity();
               if (activity != null)
               {
                  // The adapter's list and the RecyclerView must change on the main thread.
                  activity.runOnUiThread(() -> {
                     ringList.clear();
                     if (loadedRings != null)
                     {
                        ringList.addAll(loadedRings);
                     }
                     ringListAdapter.notifyDataSetChanged();
                     refreshProgress.setVisibility(View.INVISIBLE);
                  });
               }
            }
         }

         @Override
         public void onDialogInputFailed()
         {
            ProconLogger.logDebug("Refresh ring damage fragment: dialog input failed", getClass().getName());
            // The progress bar is hidden without a toast when dialog input fails.
            refreshProgress.setVisibility(View.INVISIBLE);
         }

         @Override
         public void onInternetConnectionMissing()
         {
            // Unlike the error path in performDataRequest, this shows the toast directly, using
            // the fragment's context and resources.
            Toast.makeText(RingDamageFragment.this.getContext(), RingDamageFragment.this.getResources().getString(R.string.error_missing_internet_connection), Toast.LENGTH_LONG).show();
            ProconLogger.logDebug("Refresh ring damage fragment: missing internet connection", getClass().getName());
            refreshProgress.setVisibility(View.INVISIBLE);
         }

         @Override
         public void onPrepare()
         {
            // Shows the progress bar while a request runs. Every outcome path above hides it
            // again.
            refreshProgress.setVisibility(View.VISIBLE);
         }

         @Override
         public void onFinish()
         {
            // Hides the progress bar when the task finishes, whichever path it took.
            refreshProgress.setVisibility(View.INVISIBLE);
         }
      };
   }
}
