package com.elderio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.elderio.activity.DisplayMemory;
import com.elderio.adapter.AllMemoriesAdapter;
import com.elderio.bean.AllNotebean;
import com.elderio.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Every memory; a tap opens it. The list is read again on each return, so a memory deleted or
 * edited there shows as it is now.
 */
public class AllMemories extends Fragment implements AdapterView.OnItemClickListener {

    protected ListView listView;
    protected List<AllNotebean> notes = new ArrayList<>();

    protected List<AllNotebean> loadNotes() {
        return new DatabaseManager(getActivity()).getAllData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(this);
        return listView;
    }

    protected void showNotes() {
        notes = loadNotes();
        listView.setAdapter(new AllMemoriesAdapter(getActivity(), notes));
    }

    @Override
    public void onResume() {
        super.onResume();
        showNotes();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DisplayMemory.class);
        intent.putExtra("id", notes.get(position).getId());
        startActivity(intent);
    }
}
