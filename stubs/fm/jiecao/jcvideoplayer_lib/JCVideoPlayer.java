// Stand-in for the video player of jiecaovideoplayer (fm.jiecao), in the modified form the app
// calls (begin-play listener, play-failure message), which no registry serves. There is no video
// decoder here: the view keeps its url and state and shows its thumbnail; a start always ends in
// the play-failure message.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

public class JCVideoPlayer extends FrameLayout {

    public static final int SCREEN_LAYOUT_LIST = 1;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_ERROR = 7;

    /** The player last started; releaseAllVideos resets it. */
    private static JCVideoPlayer current;

    public String url = "";
    public int currentScreen;
    public ImageView thumbImageView;
    public ImageView fullscreenButton;

    private int currentState = STATE_NORMAL;
    private BeginPlayListener beginPlayListener;
    private String playFailureShowMessage;

    /** Takes over the player's own start action (a tap on the player). */
    public interface BeginPlayListener {
        void beginPlay();
    }

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbImageView.setAdjustViewBounds(true);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // In this stub the fullscreen button gets no click handler and does nothing, unlike
        // jiecaovideoplayer, where a tap on it switches the player to fullscreen.
        fullscreenButton = new ImageView(context);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beginPlayListener != null) {
                    beginPlayListener.beginPlay();
                } else {
                    startVideo();
                }
            }
        });
    }

    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.currentScreen = screen;
        currentState = STATE_NORMAL;
    }

    public void setBeginPlayListener(BeginPlayListener listener) {
        this.beginPlayListener = listener;
    }

    public void setPlayFailureShowMessage(String message) {
        this.playFailureShowMessage = message;
    }

    public void startVideo() {
        if (current != null && current != this) {
            current.release();
        }
        current = this;
        // No decoder: the start fails at once.
        currentState = STATE_ERROR;
        if (!TextUtils.isEmpty(playFailureShowMessage)) {
            Toast.makeText(getContext(), playFailureShowMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void release() {
        if (current == this) {
            current = null;
        }
        currentState = STATE_NORMAL;
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
    }

    /** There is no fullscreen here, so the back key is never consumed. */
    public static boolean backPress() {
        return false;
    }
}
