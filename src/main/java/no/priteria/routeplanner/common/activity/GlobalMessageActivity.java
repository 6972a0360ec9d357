package no.priteria.routeplanner.common.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.databinding.ActivityGlobalNotificationsBinding;
import no.priteria.routeplanner.common.databinding.ListItemGlobalNotificationBinding;
import no.priteria.routeplanner.model.Note;

/**
 * The server's global notes; a "situation" note gets the warning icon, any other the note icon.
 */
public class GlobalMessageActivity extends AbstractCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityGlobalNotificationsBinding binding = ActivityGlobalNotificationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(getString(R.string.global_messages));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Null until the notes have been fetched.
        List<Note> notes = DataManager.getInstance().getGlobalNotifications();
        binding.globalNotificationsList.setAdapter(new ArrayAdapter<Note>(this, 0, notes != null ? notes : new ArrayList<Note>()) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                ListItemGlobalNotificationBinding row = ListItemGlobalNotificationBinding.inflate(getLayoutInflater(), parent, false);
                Note note = getItem(position);
                boolean situation = "situation".equals(note.getType());
                row.imageWarning.setVisibility(situation ? View.VISIBLE : View.GONE);
                row.imageNote.setVisibility(situation ? View.GONE : View.VISIBLE);
                row.globalNotificationsText.setText(note.getText());
                return row.getRoot();
            }
        });
    }
}
