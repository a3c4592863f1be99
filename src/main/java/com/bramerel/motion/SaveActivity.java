/*
 * Export screen for a project. It reloads the project passed in the intent from the database and
 * lets the user pick a video duration and a resolution with two seek bars. VideoSaver then renders
 * the video into the videos folder. Each seek bar listener writes its value into the in-memory
 * project on every change, but persists it only when the thumb is released. A running VideoSaver
 * passes from one instance to the next through onRetainCustomNonConfigurationInstance and is
 * reattached in onCreate. On success the screen opens VideoViewActivity with the file path and
 * finishes.
 */
package com.bramerel.motion;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerel.motion.beans.Projeto;
import com.bramerel.motion.controllers.Utils;
import com.bramerel.motion.controllers.VideoSaver;
import com.bramerel.motion.database.DatabaseHandler;

import java.io.File;
import java.text.NumberFormat;

public class SaveActivity extends AppCompatActivity {
    /**
     * Intent extra key under which the caller passes the project as a Parcelable.
     */
    public static String PROJECT_EXTRA_KEY = "PROJETO";

    private DatabaseHandler database;
    private Projeto project;
    private SeekBar timeSeekBar;
    private TextView timeText;
    private SeekBar resolutionSeekBar;
    private TextView resolutionText;
    private NumberFormat numberFormat;
    private VideoSaver videoSaver;
    private Button saveButton;


    public static int maxResolution = 1080;
    public static int minResolution = 600;

    /**
     * Midpoint of the range: (600 + 1080) / 2 = 840.
     */
    public static int defaultResolution = (minResolution + maxResolution) / 2;
    /**
     * Longer side of the project bounds, clamped to 600..1080 and made even. The resolution label
     * turns blue when the slider hits this value.
     */
    private float idealSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getResources().getString(R.string.salvar_video_titulo));

        // Must run before setContentView, which is why it sits above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.motion_activity_save);

        database = DatabaseHandler.getInstance(this);

        Intent intent = getIntent();
        project = intent.getParcelableExtra(PROJECT_EXTRA_KEY);
        // Only the id of the parcelled project is used; a fresh copy is read from the database and
        // loaded. The extra is required, since getId is called on it directly.
        project = database.getProject(project.getId());
        project.load(this, database);

        timeSeekBar = (SeekBar) findViewById(R.id.seekTempoSave);
        timeSeekBar.setMax(8000);
        timeText = (TextView) findViewById(R.id.txTempoSave);
        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress/max*8000 with max 8000 reduces to progress, so duration = 10000 -
                // progress in ms. The range runs from 10000 at progress 0 down to 2000 at 8000.
                // For example, progress 4000 gives 6000 ms, shown as "6" seconds.
                project.setDuration(10000 - Math.round(((progress / (float) seekBar.getMax()) * 8000)));
                timeText.setText(numberFormat.format(project.getDuration() / 1000f) + " " + getResources().getString(R.string.salvar_tempo_segundos));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //salva a duracao do projeto ao TERMINAR de editar (soltar o dedo) para evitar acessos excessivos ao banco
                project.save(database);
            }
        });
        // Must be set before the setProgress calls below, because the duration listener formats
        // its label with it.
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(1);
        int pt = project.getDuration();
        // Stored durations under 6000 ms are raised to 6000. For example, 3000 becomes progress
        // 4000, and the listener then sets the project's duration to 6000 in memory.
        if (pt < 6000) {
            pt = 6000;
        }

        // step through small values first so the listener refreshes the label
        timeSeekBar.setProgress(1);
        timeSeekBar.setProgress(2);

        // setProgress with a value equal to the current progress fires no callback, so the two
        // steps above make sure the label gets written.
        timeSeekBar.setProgress(10000 - pt);

        resolutionSeekBar = (SeekBar) findViewById(R.id.seekResolucaoSave);
        // Range 0..480. Progress maps to resolution as 600 + progress.
        resolutionSeekBar.setMax(maxResolution - minResolution);
        resolutionText = (TextView) findViewById(R.id.txResolucaoSave);
        resolutionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The formula reduces to 600 + progress, and odd values are raised by one. For
                // example, progress 241 gives 841, which becomes 842.
                int res = minResolution + Math.round(((float) progress / seekBar.getMax()) * (maxResolution - minResolution));
                if (res % 2 != 0) {
                    res++;
                }

                String text;

                // res is always the longer side, and the shorter side is scaled by the bounds'
                // aspect and made even. For 1600x900 bounds and res 842, 842 * 0.5625 = 473.6
                // truncates to 473, which becomes 474, giving "842x474".
                if (project.getBounds().width() > project.getBounds().height()) {
                    float aspect = (float) project.getBounds().height() / (float) project.getBounds().width();
                    int height = (int) (res * aspect);
                    text = res + "x" + (height % 2 != 0 ? height + 1 : height);
                } else {
                    float aspect = (float) project.getBounds().width() / (float) project.getBounds().height();
                    int width = (int) (res * aspect);
                    text = (width % 2 != 0 ? width + 1 : width) + " x " + res;
                }

                resolutionText.setText(text);
                highlightIdealSize(res);
                // Only the in-memory project changes here. The database write happens in
                // onStopTrackingTouch, and saveVideo reads this value.
                project.setResolution(res);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //salva a resolucao do projeto ao TERMINAR de editar (soltar o dedo) para evitar acessos excessivos ao banco
                project.save(database);
            }
        });

            /*
               Resolucao que sera utilizada na maioria das vezes
               se a imagem ja estiver ruim, em casos de resolucoes mtio pequenas
               sera utilizada a resolucao minima
            */
        idealSize = Math.min(Math.max(project.getBounds().height(), project.getBounds().width()), maxResolution);
        // Must be computed before the resolution setProgress calls, since their listener compares
        // against it. For example, 1920x1080 bounds give 1080, 500x300 gives 600, and 701x400
        // gives 701 raised to 702.
        idealSize = Math.max(idealSize, minResolution);
        idealSize = idealSize % 2 == 0 ? idealSize : idealSize + 1;

        int currentResolution = project.getResolution();

        // Both branches perform the same steps, so any change to one has to be mirrored in the
        // other to keep resolutions above and at or below 840 treated alike.
        if (currentResolution > defaultResolution) {
            //set progress for SeekBar
            resolutionSeekBar.setProgress(1);
            resolutionSeekBar.setProgress(2);
            // A stored resolution below 600 gives a negative progress, which SeekBar clamps to 0,
            // that is 600.
            resolutionSeekBar.setProgress(currentResolution - minResolution);

            TextView txt = (TextView) findViewById(R.id.txTamanhoIdeal);
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Jumps the slider to the ideal size. The listener then stores it in memory,
                    // but no release event fires, so it is not saved to the database.
                    resolutionSeekBar.setProgress((int) idealSize - minResolution);
                }
            });

            saveButton = (Button) findViewById(R.id.btSalvar);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveVideo(false);
                }
            });

            // Outside touches may close the screen only while no save is running.
            setFinishOnTouchOutside(true);

            // Saver handed over by the previous instance after a configuration change. It is bound
            // to this activity, and if still working, the screen is locked open and its progress
            // shown again.
            VideoSaver saver = (VideoSaver) getLastCustomNonConfigurationInstance();
            if (saver != null) {
                videoSaver = saver;
                videoSaver.attach(this);
                if (videoSaver.isSaving()) {
                    setFinishOnTouchOutside(false);
                    videoSaver.showProgress();
                }
            }
        } else {
            resolutionSeekBar.setProgress(1);
            resolutionSeekBar.setProgress(2);
            resolutionSeekBar.setProgress(currentResolution - minResolution);
            TextView txt = (TextView) findViewById(R.id.txTamanhoIdeal);
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resolutionSeekBar.setProgress((int) idealSize - minResolution);
                }
            });

            saveButton = (Button) findViewById(R.id.btSalvar);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveVideo(false);
                }
            });

            setFinishOnTouchOutside(true);

            VideoSaver saver = (VideoSaver) getLastCustomNonConfigurationInstance();
            if (saver != null) {
                videoSaver = saver;
                videoSaver.attach(this);
                if (videoSaver.isSaving()) {
                    setFinishOnTouchOutside(false);
                    videoSaver.showProgress();
                }
            }

        }
    }

    private void highlightIdealSize(int res) {
        TextView txt = (TextView) findViewById(R.id.txTamanhoIdeal);
        // Blue when the chosen resolution equals the ideal size, grey otherwise.
        if (res == (int) idealSize) {
            txt.setTextColor(Utils.getColor(this, R.color.colorAzulPadrao));
        } else {
            txt.setTextColor(Utils.getColor(this, R.color.corTextoCinzaDesativado));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Unbinds the saver from the dying instance before returning it. The result is null when
        // no save was started or after onSaved cleared it.
        if (videoSaver != null)
            videoSaver.detach();
        return videoSaver;
    }

    /**
     * Both save button listeners pass false for h264.
     */
    private void saveVideo(boolean h264) {

        // Orientation is fixed and outside touches are blocked during rendering. Only onError
        // restores them; on success the activity finishes.
        setFinishOnTouchOutside(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        videoSaver = new VideoSaver(this, project);
        videoSaver.setDuration(project.getDuration());
        videoSaver.setResolution(project.getResolution());
        videoSaver.setH264(h264);

        // Output goes to the videos folder as the project name plus ".mp4".
        File export = new File(Utils.getFolder(getResources().getString(R.string.videos_folder)).getPath() + "/" + project.getName() + ".mp4");


        videoSaver.setVideoSaveListener(new VideoSaver.VideoSaveListener() {
            @Override
            public void onStart(int image) {
                Log.i("PROGRESSO", "INICIOU");
            }

            @Override
            public void onProgress(int image) {
            }

            @Override
            public void onSaved(File output) {
                // Cleared so that a later configuration change retains no finished saver.
                videoSaver = null;
                Log.i("PROGRESSO", "SALVOU");
                Toast.makeText(SaveActivity.this, getResources().getString(R.string.save_msg_salvo), Toast.LENGTH_LONG).show();
                Utils.scanFile(SaveActivity.this, output);
                // The player gets the absolute path of the written file in the "vdoUri" extra, and
                // this screen closes.
                Intent intent = new Intent(SaveActivity.this,VideoViewActivity.class);
                intent.putExtra("vdoUri",output.getAbsolutePath());
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(final String message) {
                // The toast is posted to the UI thread. Outside touches and sensor rotation are
                // then re-enabled so the user can adjust settings and retry.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SaveActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                });
                setFinishOnTouchOutside(true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        });

        // The decoded launcher icon bitmap is passed to execute together with the export path.
        Bitmap placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher, null);
        videoSaver.execute(export.getPath(), placeholder);


    }
}
