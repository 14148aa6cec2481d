package app.model;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionAnswer {

    private String mQuestions;
    private String mAnswer;

    /**
     * Both "Q" and "A" are required. getString throws JSONException if either key is absent.
     */
    public QuestionAnswer(JSONObject jsonObject)throws JSONException{
        mQuestions = jsonObject.getString("Q");
        mAnswer = jsonObject.getString("A");

    }
    public QuestionAnswer(String getmQ,String getmA){
        mQuestions = getmQ;
        mAnswer = getmA;
    }
    public String getmQuestions() {
        return mQuestions;
    }

    public void setmQuestions(String mQuestions) {
        this.mQuestions = mQuestions;
    }

    public String getmAnswer() {
        return mAnswer;
    }

    public void setmAnswer(String mAnswer) {
        this.mAnswer = mAnswer;
    }
}
