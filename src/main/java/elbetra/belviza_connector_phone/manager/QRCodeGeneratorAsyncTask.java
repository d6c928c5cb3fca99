/*
 * Renders text as a square QR code bitmap on a background thread and shows it in an ImageView.
 * onPreExecute posts a start event on the event bus. doInBackground encodes the content with ZXing
 * at the chosen error correction level and copies each module into pixels. onPostExecute posts a
 * finished event and sets the image only when a bitmap was produced.
 */
package elbetra.belviza_connector_phone.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

import elbetra.belviza_connector_phone.model.QRCodeEventMessage;

import org.greenrobot.eventbus.EventBus;

public class QRCodeGeneratorAsyncTask extends AsyncTask<Void, String, Bitmap> {
    private ImageView QRCodeImageView;
    private String contentToConvert = "";
    private ErrorCorrectionLevel level;
    private Activity activity;

    @Override
    protected Bitmap doInBackground(Void... params) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int height = displaymetrics.heightPixels;

        // The side length is the screen width less 50 pixels; for example a width of 1080 gives a
        // 1030 by 1030 code.
        int qrSize = displaymetrics.widthPixels - 50;

        Map<EncodeHintType,Object> hintsMap = new EnumMap<>(EncodeHintType.class);
        hintsMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A zero margin leaves out the quiet zone around the code.
        hintsMap.put(EncodeHintType.MARGIN, 0);

        Bitmap bitmap = null;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            hintsMap.put(EncodeHintType.ERROR_CORRECTION, level);
            BitMatrix bitMatrix = multiFormatWriter.encode(contentToConvert, BarcodeFormat.QR_CODE, qrSize, qrSize, hintsMap);

            bitmap = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.ARGB_8888);

            // Sets each pixel one by one from the matrix, black where a module is on and white
            // elsewhere.
            for (int y = 0; y < qrSize; y++)
                for (int x = 0; x < qrSize; x++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK:Color.WHITE);
                }


        }
        catch (WriterException e) {
            // On an encoding error the bitmap stays null, so no finished event is posted and the
            // image view is left as it was.
            e.printStackTrace();
        }


        return bitmap;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        EventBus.getDefault().post(new QRCodeEventMessage("ON_QR_CODE_PROCESS_START"));


    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        if(result != null) {
            EventBus.getDefault().post(new QRCodeEventMessage("ON_QR_CODE_PROCESS_FINISHED"));
            QRCodeImageView.setImageBitmap(result);
        }
    }

    public QRCodeGeneratorAsyncTask(Activity activity, ImageView QRCodeImageView, String contentToConvert, ErrorCorrectionLevel level) {
        this.QRCodeImageView = QRCodeImageView;
        this.activity = activity;
        this.contentToConvert = contentToConvert;
        this.level = level;
    }
}
