/*
 * Lays out image tiles from a URL list in a grid of up to three columns, or as one enlarged image,
 * and leaves image loading and click handling to subclasses. The width is captured on the first
 * onLayout, tile size is derived from it, and refresh is posted to run after that pass. refresh
 * rebuilds every child, sizes the container through its layout params and places each tile by
 * calling layout on it directly. Unless show-all is set, at most nine tiles appear, and the ninth
 * carries a "+N" overlay for the rest.
 */
package com.solbero.jyb.wedget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.codeutils.utils.SizeUtils;
import com.solbero.jyb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public abstract class NineGridLayout extends ViewGroup {
    protected Context mContext;
    private int mRows; // 行数
    private int mColumns; // 列数
    private int mTotalWidth; // 总宽度
    private int mSingleWidth; // 单张宽度
    /**
     * Tile limit when mIsShowAll is false; the ninth tile is the last one shown.
     */
    private int max_count = 9; //最大显示9张
    private float mSpacing = DEFUALT_SPACING;
    private boolean mIsShowAll = false;

    /**
     * Stays true until the first onLayout has captured the width, and setUrlList defers refresh
     * until then.
     */
    private boolean mIsFirst = true;
    private List<String> mUrlList = new ArrayList<>();
    private static final float DEFUALT_SPACING = 5.5f;

    public NineGridLayout(Context context) {
        super(context);
        init(context);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        // Reads the first attribute of the NineGridLayout styleable as the spacing, in pixels.
        mSpacing = a.getDimension(0, DEFUALT_SPACING);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The list is always empty at construction, so the view starts GONE until setUrlList gives
        // it content.
        if (getListSize(mUrlList) == 0) {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first layout pass sets the sizes; for example, width 330 and spacing 5.5 give
        // tiles of (330 - 11) / 3 = 106 px. mTotalWidth and mSingleWidth stay fixed from then on.
        if (mIsFirst) {
            mTotalWidth = r - l;
            mSingleWidth = (int) ((mTotalWidth - mSpacing * 2) / 3);
            notifyDataSetChanged();
            mIsFirst = false;
        }
    }

    /**
     * Receives the tile index, its URL and the whole list when a tile is tapped.
     */
    protected abstract void onClickImage(int i, String url, List<String> urlList, View imageView);

    protected abstract void displayImage(RatioImageView imageView, String url);

    /**
     * Returning true sends the single image through layoutImageView, and false adds it as refresh
     * already sized it.
     */
    protected abstract boolean displayOneImage(RatioImageView imageView, String url, int parentWidth);

    /**
     * Takes effect on the next refresh, while mSingleWidth stays as computed on the first layout.
     */
    public void setSpacing(float spacing) {
        this.mSpacing = spacing;
    }

    //要显示所有
    public void setIsShowAll(boolean isShowAll) {
        this.mIsShowAll = isShowAll;
    }

    public void setUrlList(List<String> urlList) {
        // A null or empty list hides the view and keeps the previous URLs.
        if (getListSize(urlList) == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Copies the entries, so later changes to the caller's list do not reach the grid.
        mUrlList.clear();
        mUrlList.addAll(urlList);
        if (!mIsFirst) { // 测量过了后
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        //需要 将 得到宽度后的 操作 加入队列后面
        post(new TimerTask() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    private void refresh() {
        // Every refresh discards all tiles and builds them again from mUrlList.
        removeAllViews();
        final int imageCount = getListSize(mUrlList);
        if (imageCount > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        if (imageCount == 1) {
            final String url = mUrlList.get(0);
            final RatioImageView imageView = createImageView(0, url, 12f);
            // A URL with no query part gets a square tile of mSingleWidth, and the container
            // height is set to match. A URL with a query gets a fixed 211×163 dp frame.
            String[] urlParts = url.split("\\?");
            if (urlParts.length == 1){
                final ViewGroup.LayoutParams params = getLayoutParams();
                params.height = mSingleWidth;
                setLayoutParams(params);
                imageView.layout(0, 0, mSingleWidth, mSingleWidth);
            } else {
                String[] urlStrType = urlParts[1].split("&");
                final ViewGroup.LayoutParams params = getLayoutParams();
                params.width = SizeUtils.dp2px(211);//使用dp为单位
                params.height = SizeUtils.dp2px(163);
                setLayoutParams(params);
                imageView.layout(0, 0, params.width, params.height);
            }
            if (displayOneImage(imageView, url, mTotalWidth)) {
                layoutImageView(imageView, 0, false,url, false);
            } else {
                addView(imageView);
            }
            return;
        }

        generateChildrenLayout(imageCount);
        layoutParams(imageCount);
        // Without show-all, indices 0 to 7 are ordinary tiles. Index 8 gets the overlay and ends
        // the loop when there are more than nine URLs, so twelve URLs give nine tiles with "+3".
        // Two URLs make widened tiles.
        for (int i = 0; i < imageCount; i++) {
            String url = mUrlList.get(i);
            if (!mIsShowAll) {
                if (i < (max_count - 1)) {
                    RatioImageView iv = createImageView(i, url);
                    layoutImageView(iv, i, imageCount == 2, url, false);
                } else {
                    //多余的 显示 至nineImge 只有9
                    if (imageCount > max_count) {
                        RatioImageView iv = createImageView(i, url);
                        layoutImageView(iv, i, false, url, true);
                        break;
                    } else {
                        RatioImageView iv = createImageView(i, url);
                        layoutImageView(iv, i, false, url, false);
                    }
                }
            } else {
                RatioImageView iv = createImageView(i, url);
                layoutImageView(iv, i, imageCount == 2, url, false);
            }
        }
    }

    /**
     * The container height is the rows of tiles plus the spacing between them; for example, five
     * images give 2 rows and 2*106 + 5.5 = 217 px. The width is the full captured width.
     */
    private void layoutParams(int size) {
        int singleHeight = mSingleWidth;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = (int) (singleHeight * mRows + mSpacing * (mRows - 1));
        params.width = mTotalWidth;
        setLayoutParams(params);
    }

    /**
     * Both overloads build a centre-cropped tile that reports its own index and URL when clicked.
     * This one takes the corner radius, and the other uses 8.
     */
    private RatioImageView createImageView(final int i, final String url, float radius) {
        final RatioImageView iv = new RatioImageView(mContext,radius );
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickImage(i, url, mUrlList, v);
            }
        });
        return iv;
    }

    private RatioImageView createImageView(final int i, final String url) {
        final RatioImageView iv = new RatioImageView(mContext,8);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickImage(i, url, mUrlList, v);
            }
        });
        return iv;
    }

    private void layoutImageView(RatioImageView imageView, int i, boolean onlyTwo, String url, boolean flag) {
        int singleSize = (int) ((mTotalWidth - 2 * mSpacing) / 3);
        int singleWidth = singleSize;

        //只有两张图片的时候
        if (onlyTwo) {
            // With two images each tile is 20 dp wider, while its height stays that of a square
            // tile.
            singleWidth = singleWidth + SizeUtils.dp2px(20);
        }
        int[] positions = findPosition(i);
        // Left uses the possibly widened width and top uses the square size, so rows keep an even
        // pitch.
        int left = (int) ((singleWidth + mSpacing) * positions[1]);
        int top = (int) ((singleSize + mSpacing) * positions[0]);

        int right = left + singleWidth;
        int bottom = top + singleSize;

        imageView.layout(left, top, right, bottom);
        addView(imageView);
        if (flag) {
            // Counts the URLs beyond the nine shown; this number is drawn over the ninth tile.
            int num = getListSize(mUrlList) - max_count;
            if (num > 0) {
                //最大显示 弄成 九张
                final TextView textView = new TextView(mContext);
                textView.setWidth(singleSize);
                textView.setHeight(singleSize);
                textView.setText("+" + String.valueOf(num));
                textView.setTextColor(0xFFFFFFFF);
                // Top padding that centres a 30 dp line height within the tile.
                int textPaddingTop = singleSize / 2 - getFontHeight(SizeUtils.dp2px(30)) / 2;
                textView.setPadding(0, textPaddingTop, 0, 0);
                textView.setTextSize(30);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_round_trans_bg_8);
                textView.layout(left, top, right, bottom);
                addView(textView);
            }
        }
        displayImage(imageView, url);
    }

    /**
     * Returns {row, column} for the cell whose row-major index is childNum; for example, with 3
     * columns index 4 is row 1, column 1. An index outside the grid gives {0, 0}.
     */
    private int[] findPosition(int childNum) {
        int[] position = new int[2];
        for (int i = 0; i < mRows; i++) {
            for (int j = 0; j < mColumns; j++) {
                if ((i * mColumns + j) == childNum) {
                    position[0] = i;//行
                    position[1] = j;//列
                    break;
                }
            }
        }
        return position;
    }

    // 根据图片个数确定行列数量
    private void generateChildrenLayout(int length) {
        // Up to three images fill one row with that many columns, and four to six use 2×3. More
        // use three columns, with ceil(n/3) rows when showing all (10 gives 4) and 3 rows
        // otherwise.
        if (length <= 3) {
            mRows = 1;
            mColumns = length;
        } else if (length <= 6) {
            mRows = 2;
            mColumns = 3;
        } else {
            mColumns = 3;
            if (mIsShowAll) {
                mRows = (length / 3);
                if (length % 3 > 0) {
                    mRows++;
                }
            } else {
                mRows = 3;
            }
        }
    }

    /**
     * Fits one image into the captured width. The height is capped at mTotalWidth, and the width
     * becomes mTotalWidth*width/newHeight, also capped. With mTotalWidth 300, a 200×400 image
     * gives 200×300 and a 600×150 image gives 300×150. Both the image and this container take the
     * result.
     */
    protected void setOneImageLayoutParams(RatioImageView imageView, int width, int height) {
        int newWidth;
        int newHeight = height;
        if (newHeight >= mTotalWidth) {
            newHeight = mTotalWidth;
        }
        newWidth = (int) (mTotalWidth / countScale(width, newHeight));
        if (newWidth >= mTotalWidth) {
            newWidth = mTotalWidth;
        }
        LayoutParams imageParams = new LayoutParams(newWidth, newHeight);
        imageView.setLayoutParams(imageParams);
        imageView.layout( 0, 0,newWidth, newHeight);
        final LayoutParams params = getLayoutParams();
        params.width = newWidth;
        params.height = newHeight;
        setLayoutParams(params);
    }

    private int getListSize(List<String> list) {
        if (list == null || list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    // 获得字符的高度
    private int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);//上去，下来
    }

    /**
     * 求得缩放比例
     * @param width
     * @param height
     * @return
     */
    private float countScale(float width,float height){
        return height / width;
    }

}
