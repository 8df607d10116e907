/*
 * Shows the notes that DatabaseManager reports as trashed in a list. Tapping a row offers to
 * restore the note or delete it for good. allNotes backs the adapter, and each row position
 * indexes straight into it. After a successful database call, the note is removed from allNotes
 * and a fresh adapter is set, so the row disappears. A failed call leaves both the list and the
 * screen unchanged and shows no message.
 */
package com.elderio.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.elderio.R;
import com.elderio.adapter.AllMemoriesAdapter;
import com.elderio.bean.AllNotebean;
import com.elderio.database.DatabaseManager;

import java.util.List;

public class Trashfragment extends Fragment {

    private ListView listview;
    private AllMemoriesAdapter adapter;
    private View rootView;
    private DatabaseManager databaseManager;
    private List<AllNotebean> allNotes;

    /**
     * position comes from the list click and stays valid only while allNotes matches what the
     * adapter shows, which the remove-then-rebuild steps below keep true.
     */
    private void showTrashOptionsDialog(final int position) {
        new AlertDialog.Builder(getActivity()).setMessage(R.string.choose_option).setPositiveButton(R.string.restore, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int id = allNotes.get(position).getId();
                if (databaseManager.restoreNote(id)) {
                    // remove(int) drops the element at that index; the id was read before the
                    // removal, so the database call and the list refer to the same note.
                    allNotes.remove(position);
                    // A new adapter over the same list makes the ListView redraw without the
                    // removed note.
                    adapter = new AllMemoriesAdapter(getActivity(), allNotes);
                    listview.setAdapter(adapter);
                    Toast.makeText(getActivity(), getResources().getString(R.string.memory_has_been_restored), Toast.LENGTH_LONG).show();
                }
            }
        }).setNegativeButton(R.string.delete_forever, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int id = allNotes.get(position).getId();
                if (databaseManager.deleteTrashNote(id)) {
                    allNotes.remove(position);
                    adapter = new AllMemoriesAdapter(getActivity(), allNotes);
                    listview.setAdapter(adapter);
                    Toast.makeText(getActivity(), getResources().getString(R.string.memory_deleted_permanently), Toast.LENGTH_LONG).show();
                }
            }
        }).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trash, null);
        listview = rootView.findViewById(R.id.list_view_trash);
        databaseManager = new DatabaseManager(getActivity());
        // The trash is loaded once each time the view is created, so notes trashed elsewhere
        // appear only when the view is created again.
        allNotes = databaseManager.getAllData_Trash();
        adapter = new AllMemoriesAdapter(getActivity(), allNotes);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                showTrashOptionsDialog(position);
            }
        });
        return rootView;
    }
}
