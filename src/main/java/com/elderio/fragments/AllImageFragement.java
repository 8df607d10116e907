package com.elderio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.elderio.activity.DisplayMemory;
import com.elderio.adapter.ImageGridAdapter;
import com.elderio.bean.AllNotebean;
import com.elderio.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Every photo of every memory; a tap opens the memory that holds it.
 */
public class AllImageFragement extends Fragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private final List<String> images = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(getActivity());
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(this);
        return gridView;
    }

    @Override
    public void onResume() {
        super.onResume();
        images.clear();
        for (AllNotebean note : new DatabaseManager(getActivity()).getAllData()) {
            for (String path : note.getImage_path().split(" ")) {
                if (path.length() != 0) images.add(path);
            }
        }
        gridView.setAdapter(new ImageGridAdapter(getActivity(), images));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DisplayMemory.class);
        intent.putExtra("id", new DatabaseManager(getActivity()).getIdByImage(images.get(position)));
        startActivity(intent);
    }
}
