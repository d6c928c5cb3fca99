/*
 * Holds the content of one tutorial pager page and carries it through a Bundle as JSON. The view
 * model keeps a DataItem in an observable field. convertToBundle serializes it with Gson under the
 * key "dataObservableField", and getData reads that same key back into a fresh view model. A
 * DataItem is an ordered list of Data entries with a cursor, so one page can rotate through
 * several image or video entries. Each Data reaches its title and message through a DataMessage,
 * which the image or video payload itself extends.
 */
package elbetra.belviza_connector_phone.a100.fragment.tutorial;

import android.databinding.ObservableField;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.a100.fragment.BaseViewModel;

public class TutorialPagerItemViewModel extends BaseViewModel<TutorialPagerItemNavgator> {
    /**
     * Bound page content. It stays empty when the view model is built with the one-argument
     * constructor or when the Bundle JSON fails to parse.
     */
    public ObservableField<DataItem> dataObservableField = new ObservableField<>();

    public TutorialPagerItemViewModel(TutorialPagerItemNavgator fragment){
        super(fragment);
    }

    public TutorialPagerItemViewModel(TutorialPagerItemNavgator fragment, DataItem data){
        super(fragment);
        dataObservableField.set(data);
    }

    public ObservableField<DataItem> getDataObservableField() {
        return dataObservableField;
    }

    /**
     * Expects the field to hold an item, since toJson is called on it directly. The key must match
     * the one getData reads.
     */
    public Bundle convertToBundle(){
        Bundle bundle = new Bundle();
        bundle.putString("dataObservableField",dataObservableField.get().toJson());
        return bundle;
    }

    /**
     * Always returns a new view model, even for a null Bundle or bad JSON. A JsonParseException is
     * swallowed and leaves the field unset, so callers must allow for an empty page.
     */
    public static TutorialPagerItemViewModel getData(Bundle bundle,TutorialPagerItemNavgator fragment){
        TutorialPagerItemViewModel vm = new TutorialPagerItemViewModel(fragment);
        if (bundle != null){
            String s = bundle.getString("dataObservableField","");
            try {
                DataItem dataItem = DataItem.convertByJson(s);
                vm.dataObservableField.set(dataItem);
            }catch (JsonParseException ex){}
        }
        return vm;
    }

    /**
     * One tutorial entry. type records which constructor built it; only the matching payload field
     * is filled and the other stays null.
     */
    public static class Data{
        DataMessage dataMessage;
        DataImage dataImage;
        DataVideo dataVideo;

        public enum Type{IMAGE, VIDEO};
        Type type;

        public Type getType() {
            return type;
        }

        /**
         * Points dataMessage at the payload object itself, so title and message changes made
         * through that object's setters are seen through either reference.
         */
        private void init(DataMessage dataMessage){
            this.dataMessage = dataMessage;
        }

        public Data(DataImage dataImage){
            type = Type.IMAGE;
            this.dataImage = dataImage;
            init(dataImage);
        }

        public Data(DataVideo dataVideo){
            type = Type.VIDEO;
            this.dataVideo = dataVideo;
            init(dataVideo);
        }

        public DataMessage getDataMessage() { return dataMessage; }

        public void setDataMessage(DataMessage dataMessage) { this.dataMessage = dataMessage; }

        public DataImage getDataImage() { return dataImage; }

        public void setDataImage(DataImage dataImage) { this.dataImage = dataImage; }

        public DataVideo getDataVideo() { return dataVideo; }

        public void setDataVideo(DataVideo dataVideo) { this.dataVideo = dataVideo; }

        public class DataVideo extends DataMessage{
            String url;
            public DataVideo(String title, String message, String url){
                super(title, message);
                this.url = url;
            }

            public String getUrl() { return url; }

            public void setUrl(String url) { this.url = url; }
        }

        public static class DataImage extends DataMessage{
            /**
             * Drawable resource id; the pager fragments pass values from R.drawable here.
             */
            int imageResId;
            public DataImage(String title, String message, int resId){
                super(title, message);
                this.imageResId = resId;
            }

            public int getImageResId() { return imageResId; }

            public void setImageResId(int imageResId) { this.imageResId = imageResId; }
        }

        public static class DataMessage{
            String title;
            String message;
            public DataMessage(String title, String message){
                this.title = title;
                this.message = message;
            }

            public String getTitle() { return title; }

            public void setTitle(String title) { this.title = title; }

            public String getMessage() { return message; }

            public void setMessage(String message) { this.message = message; }

        }
    }

    /**
     * Page content with a rotating cursor. currentIndex starts at 0 and currentData caches the
     * last entry returned. Both are plain fields, so toJson writes them and convertByJson restores
     * them along with the list.
     */
    public static class DataItem{
        private ArrayList<Data> datas = new ArrayList<>();
        Data currentData;
        int currentIndex;
        public void addData(Data data){
            datas.add(data);
        }
        /**
         * Advances before reading. On a fresh item with three entries, the first call returns
         * index 1, then 2, then wraps to 0; with one entry it always returns that entry. Returns
         * null when the list is empty.
         */
        public Data getNext(){
            if (datas.size() > 0) {
                currentIndex++;
                if (currentIndex >= datas.size())
                    currentIndex = 0;
                currentData = datas.get(currentIndex);
                return currentData;
            }else{
                return null;
            }
        }

        /**
         * Reads without advancing, resetting an out-of-range cursor to 0 first. Returns null when
         * the list is empty.
         */
        public Data getCurrentData(){
            if (datas.size() > 0) {
                if (currentIndex >= datas.size())
                    currentIndex = 0;
                currentData = datas.get(currentIndex);
                return currentData;
            }else{
                return null;
            }
        }

        public String toJson(){
            return new Gson().toJson(this);
        }

        /**
         * Uses Gson's reflective field mapping. Malformed input throws JsonParseException or one
         * of its subclasses, which getData catches.
         */
        public static DataItem convertByJson(String json){
            return new Gson().fromJson(json,DataItem.class);
        }
    }

}
