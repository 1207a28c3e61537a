/*
 * Binds a list of SimpleUser entries to rows, each showing one button labelled with the user's
 * first and last name. A click on a button logs the choice and passes that row's user to
 * selectUser, which the creating code must implement to decide what selection does.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.room.entity.SimpleUser;

import java.util.List;

/**
 * Adapter to display all available users in a list
 */
public abstract class StUserAdapter extends RecyclerView.Adapter<StUserAdapter.UserViewHolder> {

    /**
     * Keeps the caller's list reference as given, not a copy; a null list shows as zero rows.
     */
    private List<SimpleUser> userList;
    private Context context;

    public StUserAdapter(List<SimpleUser> _users, Context _context) {
        this.userList = _users;
        this.context = _context;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.st_user_list_row, parent, false);
        return new UserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final UserViewHolder holder, final int i) {
        SimpleUser returnUser = userList.get(i);
        String returnUserName = returnUser.getFirstName() + " " + returnUser.getLastName();
        holder.userButton.setText(returnUserName);

        holder.userButton.setOnClickListener(new View.OnClickListener() {
            // Captures the user bound at this moment. A recycled row gets a fresh listener on each
            // bind, so a click reports the user currently shown in that row.
            final SimpleUser user = returnUser;
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("User selection button clicked for user "+user.getFirstName()+ " "+user.getLastName(),getClass().getName());
                selectUser(user);
            }
        });
    }

    @Override
    public int getItemCount() {
        int result = 0;

        if(userList != null)
            result = userList.size();

        return result;
    }

    /**
     * Called from the button's click handler on the main thread, with the user of the clicked row.
     */
    public abstract void selectUser(SimpleUser _selectedUser);

    public class UserViewHolder extends RecyclerView.ViewHolder{
        Button userButton;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);

            userButton = (Button) itemView.findViewById(R.id.button_st_user_list);
        }
    }
}
