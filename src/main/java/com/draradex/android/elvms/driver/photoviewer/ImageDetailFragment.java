package com.draradex.android.elvms.driver.photoviewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.dialog.PhotoSelectDialog;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.photoviewer.gestures.OnGestureListener;
import com.draradex.android.elvms.driver.photoviewer.gestures.ScaleDragDetector;
import com.draradex.android.elvms.driver.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * 全屏看图：网络地址、content:/file: Uri 或文件路径；可拖动缩放，点一下关闭；
 * 可编辑时可拍照(以Bitmap交回)或从相册选(以路径交回)换一张
 */
@SuppressLint("ValidFragment")
public class ImageDetailFragment extends DialogFragment implements OnGestureListener {

    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1;
    private static final int REQUEST_CODE_PICK_IMAGE = 2;
    /**
     * Upper zoom bound relative to fitScale: with fitScale 0.5, the image can grow to at most 2.0.
     */
    private static final float MAX_ZOOM = 4f;

    private ImageDetailFragmentAction imageDetailFragmentAction;
    private String url;
    private boolean editable;
    private ImageView iv_image;
    /**
     * One matrix shared by fitImage, onDrag and onScale; each change is posted onto it and then
     * pushed to the view.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Scale at which the whole image fits, and also the lower zoom limit in onScale. It stays 1
     * until fitImage succeeds.
     */
    private float fitScale = 1f;
    /**
     * Set by takePic right before the camera starts and read back in onActivityResult, so both
     * have to run on the same instance.
     */
    private String capturePath;

    public interface ImageDetailFragmentAction {
        public void setImage(String path);

        public void setImage(Bitmap bitmap);
    }

    /**
     * A url starting with a slash is treated as a local path and rewritten before loading.
     * editable decides whether the change button is shown.
     */
    public ImageDetailFragment(String url, boolean editable) {
        this.url = url;
        this.editable = editable;
    }

    public void setImageDetailFragmentAction(ImageDetailFragmentAction imageDetailFragmentAction) {
        this.imageDetailFragmentAction = imageDetailFragmentAction;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss avoids IllegalStateException when showing after the host saved
        // its state, at the cost of possibly losing the dialog on restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_detail, container, false);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);

        final ScaleDragDetector scaleDragDetector = new ScaleDragDetector(getActivity());
        scaleDragDetector.setOnGestureListener(this);
        final android.view.GestureDetector tapDetector = new android.view.GestureDetector(getActivity(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        dismiss();
                        return true;
                    }
                });
        iv_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both detectors receive every event, and returning true claims the whole gesture,
                // so the later move and up events keep arriving.
                tapDetector.onTouchEvent(event);
                scaleDragDetector.onTouchEvent(event);
                return true;
            }
        });
        iv_image.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Refit only when the view's size changes, for example on rotation. A layout pass
                // with the same size keeps the current zoom and pan.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    fitImage();
                }
            }
        });

        View tv_change = view.findViewById(R.id.tv_change);
        if (editable) {
            tv_change.setVisibility(View.VISIBLE);
            tv_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoSelectDialog photoSelectDialog = new PhotoSelectDialog("更换照片");
                    photoSelectDialog.setPhotoSelectDialogAction(new PhotoSelectDialog.PhotoSelectDialogAction() {
                        @Override
                        public void photoSource(int type) {
                            // Type 1 starts the camera and type 0 the gallery picker; any other
                            // value does nothing.
                            if (type == 1) {
                                takePic();
                            } else if (type == 0) {
                                // The pick comes back as a Uri inside the result Intent and is
                                // resolved to a file path in onActivityResult.
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                            }
                        }
                    });
                    photoSelectDialog.show(getFragmentManager(), "photoSelectDialog");
                }
            });
        }

        String uri = url;
        if (uri != null && uri.startsWith("/")) {
            uri = "file://" + uri;
        }
        ImageLoader.getInstance().displayImage(uri, iv_image, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Fit once the bitmap is set. If the view still has zero size, fitImage returns
                // early and the layout listener fits later.
                fitImage();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is sized after the dialog exists, so the content fills the whole screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void takePic() {
        // The camera output goes to external storage, so without mounted media the user is told
        // and nothing launches.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
            return;
        }
        // The target folder sits under the external storage root, named by the configured temp
        // path, and is created if missing.
        File dir = new File(Environment.getExternalStorageDirectory(), ServerConfig.getInstance().tempFilePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A millisecond timestamp gives each capture its own file name.
        capturePath = new File(dir, System.currentTimeMillis() + ".jpg").getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to capturePath, which is why the
        // capture branch below reads the file rather than the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results end here, leaving the viewer open and the callback uncalled.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
            // 照片缩到屏幕大小再交回
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // compress may return null. In that case, or if decoding fails, the viewer stays open
            // and no callback runs.
            String path = ImageUtil.compress(dm.widthPixels, dm.heightPixels, capturePath);
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                if (imageDetailFragmentAction != null) {
                    imageDetailFragmentAction.setImage(bitmap);
                }
                dismiss();
            }
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE && data != null) {
            String path = ImageUtil.getImageAbsolutePath(getActivity(), data.getData());
            if (path != null) {
                if (imageDetailFragmentAction != null) {
                    imageDetailFragmentAction.setImage(path);
                }
                dismiss();
            }
        }
    }

    /**
     * 图片整张居中放进视图
     */
    private void fitImage() {
        Drawable d = iv_image.getDrawable();
        int vw = iv_image.getWidth();
        int vh = iv_image.getHeight();
        // Bails out before the image or layout exists, and for drawables with no intrinsic size,
        // which would give no usable scale.
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // Example: a 2000x1000 image in a 1080x1920 view gives min(0.54, 1.92) = 0.54, so it is
        // drawn at 1080x540 with x offset 0 and y offset (1920-540)/2 = 690.
        fitScale = Math.min(vw / dw, vh / dh);
        // Resetting first makes the fit replace any earlier zoom and pan rather than add to them.
        matrix.reset();
        matrix.postScale(fitScale, fitScale);
        matrix.postTranslate((vw - dw * fitScale) / 2, (vh - dh * fitScale) / 2);
        iv_image.setImageMatrix(matrix);
    }

    /**
     * 比视图小的方向居中，比视图大的方向不留空边
     */
    private void applyMatrix() {
        Drawable d = iv_image.getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's bounds through the current matrix to find where the image sits on
        // screen now.
        matrix.mapRect(rect);
        // The corrective translation is posted after the user's change, so both end up combined in
        // the one matrix.
        matrix.postTranslate(offset(rect.left, rect.right, iv_image.getWidth()),
                offset(rect.top, rect.bottom, iv_image.getHeight()));
        iv_image.setImageMatrix(matrix);
    }

    /**
     * Returns the shift along one axis, for a view of size 1000. Span 200..800 fits, so it returns
     * (1000-600)/2-200 = 0. Span 100..2100 is wider and starts inside, so it returns -100. Span
     * -1500..500 leaves a gap at the end, so it returns 1000-500 = 500.
     */
    private float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // The move is applied first, and applyMatrix then cancels any part of it that would open
        // an edge gap or pull a smaller image off center.
        matrix.postTranslate(dx, dy);
        applyMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // 不做惯性滑动，松手处即停
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float[] values = new float[9];
        // Reading MSCALE_X alone is enough because every postScale in this class uses the same
        // factor on both axes.
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // Clamps the requested scale to between fitScale and fitScale*MAX_ZOOM. Example: fitScale
        // 0.5, current scale 1.8 and factor 1.25 ask for 2.25. That is clamped to 2.0, so
        // postScale uses 2.0/1.8 ≈ 1.11.
        float target = Math.max(fitScale, Math.min(scale * scaleFactor, fitScale * MAX_ZOOM));
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        // Scaling around the focus point can shift the image, so applyMatrix then brings it back
        // within the centering and edge rules.
        applyMatrix();
    }
}
