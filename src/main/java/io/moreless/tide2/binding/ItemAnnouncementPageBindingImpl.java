/*
 * Fills the announcement page from its three variables, using a bit mask of pending changes. Each
 * setter stores its value, sets its own bit under the object lock (minSize 0x1, maxSize 0x2,
 * announcement 0x4), notifies listeners and asks for a rebind; invalidateAll sets 0x8, meaning
 * everything. executeBindings takes and clears the mask, then touches only the views whose inputs
 * changed. The announcement drives the texts and visibilities. minSize together with the
 * announcement drives the URL loaded into announcementBanner, and maxSize together with the
 * announcement drives the URL loaded into announcementPicture.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Point;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.Announcement.Content;
import io.moreless.tide2.card.ImageViewExtensionsKt;
import io.moreless.tide2.playback.AnnouncementPicturesKt;
import io.moreless.tide2.view.TideCardView;
import io.moreless.tide2.view.TideTextView;

public class ItemAnnouncementPageBindingImpl extends ItemAnnouncementPageBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views without a binding expression are located by id; each number is the view's slot in the
    // array that mapBindings fills.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.announcementCardView, 8);
    sViewsWithIds.put(R.id.announcementSummaryContainer, 9);
    sViewsWithIds.put(co.springtech.mindmate.R.id.announcementPagerIndicator, 10);
  }
  // views
  private final ConstraintLayout rootLayout;
  private final ConstraintLayout summaryLayout;

  public ItemAnnouncementPageBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 11 is the size of the bindings array: slots 0 to 7 hold the views bound by expressions, and
    // slots 8 to 10 hold the id-mapped views above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ItemAnnouncementPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observable local fields; none are watched, which is why onFieldChange
    // always returns false.
    super(bindingComponent, root, 0
        , (SimpleDraweeView) bindings[3]
        , (Button) bindings[7]
        , (View) bindings[6]
        , (TideCardView) bindings[8]
        , (Space) bindings[10]
        , (SimpleDraweeView) bindings[1]
        , (TextView) bindings[5]
        , (ScrollView) bindings[9]
        , (TideTextView) bindings[4]
        );
    this.announcementPicture.setTag(null);
    this.actionButton.setTag(null);
    this.divider.setTag(null);
    this.announcementBanner.setTag(null);
    this.summaryText.setTag(null);
    this.titleText.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.summaryLayout = (ConstraintLayout) bindings[2];
    this.summaryLayout.setTag(null);
    // Ties this binding to the root view, so DataBindingUtil.getBinding can find it from that
    // view.
    setRootTag(root);
    // Marks everything dirty, so the first pass fills every view even if no variable is ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment, not OR: it replaces the field's all-ones starting value, and 0x8 alone
        // already satisfies every mask tested in executeBindings.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setMinSize(Point minSize) {
    this.minSize = minSize;
    synchronized(this) {
        // Setting the bit under the lock means a pass that has already taken and cleared the mask
        // leaves this bit for the next pass.
        this.mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(30);
    // requestRebind schedules executeBindings rather than running it, so several setters called in
    // a row collapse into one pass.
    super.requestRebind();
  }
  @Override
  public void setMaxSize(Point maxSize) {
    this.maxSize = maxSize;
    synchronized(this) {
        this.mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(39);
    super.requestRebind();
  }
  @Override
  public void setAnnouncement(Content announcement) {
    this.announcement = announcement;
    synchronized(this) {
        this.mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  // The variable ids (BR) are those the setters notify.
  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (30 == variableId) {
      setMinSize((Point) variable);
    } else if (39 == variableId) {
      setMaxSize((Point) variable);
    } else if (40 == variableId) {
      setAnnouncement((Content) variable);
    } else {
      // Unknown ids return false, so the caller can tell this layout has no such variable.
      return false;
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Snapshot and clear under the lock: a setter called after this point sets a fresh bit and
        // gets its own pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    Point minSize = this.minSize;
    Point maxSize = this.maxSize;
    Content announcement = this.announcement;
    int thumbnailVisibility = 0;
    int minSizeX;
    int minSizeY;
    // 0xd means minSize, announcement or everything changed; a null minSize yields 0 by 0, which
    // is still passed on to pictureUrl.
    if ((dirtyFlags & 0xdL) != 0 && minSize != null) {
        // read minSize.x
        minSizeX = minSize.x;
        // read minSize.y
        minSizeY = minSize.y;
    }
    else {
        minSizeY = 0;
        minSizeX = 0;
    }
    int maxSizeY;
    int maxSizeX;
    // The same for maxSize under mask 0xe; a null maxSize gives 0 by 0 for bannerUrl.
    if ((dirtyFlags & 0xeL) != 0 && maxSize != null) {
        // read maxSize.y
        maxSizeY = maxSize.y;
        // read maxSize.x
        maxSizeX = maxSize.x;
    }
    else {
        maxSizeX = 0;
        maxSizeY = 0;
    }
    int actionButtonVisibility;
    String imageurl;
    String thumbnailurl;
    String announcementButtonTitle;
    String titleTextBindingAnnouncementTitleJavaLangString;
    String announcementSubTitle;
    int summaryLayoutVisibility;
    if ((dirtyFlags & 0xfL) != 0) {
        // Only an announcement change or a full rebind (0xc) recomputes the texts and
        // visibilities; a change to a size alone skips them.
        long announcementDirtyFlags = dirtyFlags & 0xcL;
        if (announcementDirtyFlags != 0) {
            String announcementPicUrl;
            // A null announcement nulls all four strings, so both emptiness checks below take
            // their no-content branches.
            if (announcement != null) {
                // read announcement.buttonTitle
                announcementButtonTitle = announcement.getButtonTitle();
                // read announcement.title
                titleTextBindingAnnouncementTitleJavaLangString = announcement.getTitle();
                // read announcement.picUrl
                announcementPicUrl = announcement.getPicUrl();
                // read announcement.subTitle
                announcementSubTitle = announcement.getSubTitle();
            }
            else {
                announcementButtonTitle = null;
                titleTextBindingAnnouncementTitleJavaLangString = null;
                announcementPicUrl = null;
                announcementSubTitle = null;
            }
            // read TextUtils.isEmpty(announcement.buttonTitle)
            boolean announcementButtonTitleIsEmpty = TextUtils.isEmpty(announcementButtonTitle);
            // read TextUtils.isEmpty(announcement.picUrl)
            boolean announcementPicUrlIsEmpty = TextUtils.isEmpty(announcementPicUrl);
            if (announcementDirtyFlags != 0) {
                if(announcementPicUrlIsEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            boolean hasButtonTitle = !announcementButtonTitleIsEmpty;
            // the summary block shows only when there is no picture
            summaryLayoutVisibility = (announcementPicUrlIsEmpty) ? (View.VISIBLE) : (View.GONE);
            boolean hasPicUrl = !announcementPicUrlIsEmpty;
            if ((dirtyFlags & 0xcL) != 0) {
                if(hasButtonTitle) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if(hasPicUrl) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Example: an announcement with a null picUrl and a non-empty buttonTitle gives
            // summaryLayout VISIBLE, announcementBanner GONE, and actionButton plus divider
            // VISIBLE.
            actionButtonVisibility = (hasButtonTitle) ? (View.VISIBLE) : (View.GONE);
            // When the announcement bit is clear, thumbnailVisibility keeps its initial 0
            // (VISIBLE), but it is only applied under the same 0xc mask.
            thumbnailVisibility = (hasPicUrl) ? (View.VISIBLE) : (View.GONE);
        }
        else {
            announcementButtonTitle = null;
            titleTextBindingAnnouncementTitleJavaLangString = null;
            announcementSubTitle = null;
            actionButtonVisibility = 0;
            summaryLayoutVisibility = 0;
        }
        // The announcement may be null here; pictureUrl receives it unchanged along with the size.
        if ((dirtyFlags & 0xdL) != 0) {
            // read AnnouncementPicturesKt.pictureUrl(announcement, minSize.x, minSize.y)
            thumbnailurl = AnnouncementPicturesKt.pictureUrl(announcement, minSizeX, minSizeY);
        }
        else {
            thumbnailurl = null;
        }
        // Example: setMaxSize alone leaves mask 0x2, so only bannerUrl is recomputed and only
        // announcementPicture reloads; the texts, visibilities and announcementBanner stay as they
        // were.
        if ((dirtyFlags & 0xeL) != 0) {
            // read AnnouncementPicturesKt.bannerUrl(announcement, maxSize.x, maxSize.y)
            imageurl = AnnouncementPicturesKt.bannerUrl(announcement, maxSizeX, maxSizeY);
        }
        else {
            imageurl = null;
        }
    }
    else {
        announcementButtonTitle = null;
        imageurl = null;
        announcementSubTitle = null;
        titleTextBindingAnnouncementTitleJavaLangString = null;
        thumbnailurl = null;
        summaryLayoutVisibility = 0;
        actionButtonVisibility = 0;
    }
    if ((dirtyFlags & 0xeL) != 0) {
        // The URL built from maxSize goes to announcementPicture, with no controller listener.
        ImageViewExtensionsKt.loadImageUrl(this.announcementPicture, imageurl, (com.facebook.drawee.controller.ControllerListener<? super com.facebook.imagepipeline.image.ImageInfo>) null);
    }
    if ((dirtyFlags & 0xcL) != 0) {

        TextViewBindingAdapter.setText(this.actionButton, announcementButtonTitle);
        this.actionButton.setVisibility(actionButtonVisibility);
        // The divider follows the button's visibility, so it appears only when there is a button
        // title.
        this.divider.setVisibility(actionButtonVisibility);
        this.announcementBanner.setVisibility(thumbnailVisibility);
        TextViewBindingAdapter.setText(this.summaryText, announcementSubTitle);
        TextViewBindingAdapter.setText(this.titleText, titleTextBindingAnnouncementTitleJavaLangString);
        this.summaryLayout.setVisibility(summaryLayoutVisibility);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        // The URL built from minSize goes to announcementBanner, whose visibility was set above
        // from the picture check.
        ImageViewExtensionsKt.loadImageUrl(this.announcementBanner, thumbnailurl, (com.facebook.drawee.controller.ControllerListener<? super com.facebook.imagepipeline.image.ImageInfo>) null);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
