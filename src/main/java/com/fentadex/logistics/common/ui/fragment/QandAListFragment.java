/*
 * Shows a fixed list of questions and answers read from the raw JSON resource R.raw.qa.
 * onActivityCreated parses the whole resource into QuestionAnswer objects and hands them to the
 * base list. The base list then asks bindItemView to fill one row per item with the question and
 * answer text. Clicks do nothing.
 */
package com.fentadex.logistics.common.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.QuestionAnswer;

public class QandAListFragment extends BaseListFragment {
    /**
     * The base class passes plain Objects, and the cast assumes every item is a QuestionAnswer.
     */
    @Override
    protected void onItemClicked(Object item, View view) {
        onItemClicked((QuestionAnswer) item, view);
    }

    @Override
    protected View bindItemView(Object item, View view) {
        return bindItemView((QuestionAnswer) item, view);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setItems(loadQuestions());      //传递qA集合

    }

    /**
     * Lines are joined without separators before parsing. A read error keeps the text gathered so
     * far, and a JSON error keeps the entries already added, so the result may be partial or empty
     * but is never null.
     */
    private ArrayList<QuestionAnswer> loadQuestions() {
        ArrayList<QuestionAnswer> questionAnswers = new ArrayList<QuestionAnswer>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(
                        R.raw.qa)));
        String readerline;
        StringBuilder builder =new StringBuilder();
        try {
            while (reader.ready()){
                readerline=reader.readLine();
                builder.append(readerline);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String json = builder.toString();
        JSONObject object;
        try {
            object = new JSONObject(json);
            // Expects a top-level object whose "Q_As" array holds one object per entry.
            JSONArray jsonArray = object.getJSONArray("Q_As");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js_obj = jsonArray.getJSONObject(i);
                QuestionAnswer qa = new QuestionAnswer(js_obj);
                questionAnswers.add(qa);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return questionAnswers;
    }

    /**
     * Reuses convertView when one is given. A null item makes this return null instead of a row.
     */
    protected View bindItemView(QuestionAnswer item, View convertView) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_questions_answers, null);
        }
        TextView questions = (TextView) convertView.findViewById(R.id.tv_questions);     //问题
        TextView answers = (TextView) convertView.findViewById(R.id.tv_answers);         //答案

        if(item!=null){
            questions.setText(item.getmQuestions());
            answers.setText(item.getmAnswer());
        }else{
            convertView=null;
        }

        return convertView;
    }

    protected void onItemClicked(QuestionAnswer msg, View view) {
    }

    @Override
    public View getEmptyView() {
        // Inflates a new empty view on every call.
        return LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_text_view, null);
    }

}
