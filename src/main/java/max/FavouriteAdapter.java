/*
 * Binds a list of favourite contacts to overlay avatar rows and turns touches on them into a call
 * or a drag. Each bound row sends clicks to onAvatarClick, which places a call through
 * NativeTelephony obtained from Koin. Touches go to onAvatarTouch, which starts a drag on the drag
 * controller at ACTION_DOWN. At ACTION_UP it either performs a click or ends the drag. The
 * touch-down position and time are fields shared between those two events. The favourites list is
 * a public mutable field, and both getItemCount and binding read it.
 */
package max;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.overlay.ui.OverlayLayout;

import java.util.List;
import kotlin.collections.EmptyList;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;

/**
 * Backing adapter for the overlay's favourite contacts. It shows each favourite's name, initials, avatar and
 * presence, and starts avatar drags through the drag controller.
 */
public final class FavouriteAdapter extends RecyclerView.Adapter implements KoinComponent {
    public final Context context;
    public final OverlayLayout dragController;
    public final OverlayController feedbackController;
    public final AppLog2 log = new AppLog2(FavouriteAdapter.class);

    /**
     * Starts as Kotlin's empty list, so no rows show until a list is assigned. Adapter positions
     * index straight into it.
     */
    public List<FavouriteContact> favourites = EmptyList.INSTANCE;

    /**
     * Raw screen coordinates of the last handled ACTION_DOWN, compared with the ACTION_UP
     * coordinates to tell a tap from a drag.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * Wall-clock time in ms of the last ACTION_DOWN that started a drag. It is not updated when
     * the down arrives while the adapter is mid-refresh.
     */
    public long lastTouchTime;

    public FavouriteAdapter(Context context, OverlayLayout dragController, OverlayController feedbackController) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.dragController = dragController;
        this.feedbackController = feedbackController;

    }

    /**
     * Holds the views of one overlay_favourite row. Each lookup is checked for null, so a layout
     * missing an id fails when the holder is created rather than when it is bound.
     */
    public static final class AvatarViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout avatarContainer;
        public final ImageView avatarImage;
        public final TextView avatarInitials;
        public final ImageView presenceIndicator;
        public final TextView nameText;
        public final View paddingTop;

        public AvatarViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.avatar_container);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.avatar_container)");
            this.avatarContainer = (FrameLayout) findViewById;
            View findViewById2 = view.findViewById(R.id.avatar_image);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.avatar_image)");
            this.avatarImage = (ImageView) findViewById2;
            View findViewById3 = view.findViewById(R.id.avatar_initials);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.avatar_initials)");
            this.avatarInitials = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.favourite_presence_indicator);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.…urite_presence_indicator)");
            this.presenceIndicator = (ImageView) findViewById4;
            View findViewById5 = view.findViewById(R.id.favourite_name);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.favourite_name)");
            this.nameText = (TextView) findViewById5;
            View findViewById6 = view.findViewById(R.id.favourite_padding_top);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.favourite_padding_top)");
            this.paddingTop = findViewById6;
        }
    }

    @Override
    public int getItemCount() {
        return this.favourites.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public final FavouriteContact getFavourite(int pos) {
        return this.favourites.get(pos);
    }

    public final void onAvatarClick(AvatarViewHolder holder) {
        int position = holder.getAbsoluteAdapterPosition();

        // NO_POSITION while the adapter is being refreshed
        if (position == RecyclerView.NO_POSITION) {
            log.warn("Ignore click as adapter is mid-refresh");
            return;
        }

        // Runs before the number check, so it happens even when no call is placed.
        feedbackController.onEnd();

        String phoneNumber = this.getFavourite(position).number;
        // Only a hash of the number goes into the log.
        log.logUserAction("Clicked favourite avatar at position " + position + " to call " + PiiRedactor.instance.hash(phoneNumber));

        // A null or empty number shows a short toast instead of placing a call.
        if (phoneNumber == null || phoneNumber.length() == 0) {
            log.warn("Clicked favourite with no associated phone number - don't call them");
            new ToastHelper(this.context).showBriefToast(R.string.overlay_unable_to_call_favourite_without_number);

        } else {
            // Both the analytics tracker and the telephony service come from this object's Koin
            // scope if it has one, otherwise from the root scope. The check is made once and
            // reused for both lookups.
            boolean isScoped = (Object) this instanceof KoinScopeComponent;
            AnalyticsTracker.trackEventWithData(
                    (AnalyticsTracker) (isScoped ? ((KoinScopeComponent) (Object) this).getScope()
                            : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                            .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null),
                    "Overlay Favourite Call",
                    "Overlay Favourite Dragged",
                    Boolean.FALSE,
                    false,
                    8);

            ((NativeTelephony) (isScoped ? ((KoinScopeComponent) (Object) this).getScope()
                    : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(NativeTelephony.class), null, null))
                    .placeCall(this.context, phoneNumber, null, null);
        }
    }

    /**
     * Returns true on every path, so this listener consumes every touch event it receives.
     */
    public final boolean onAvatarTouch(AvatarViewHolder holder, MotionEvent event, View layout) {
        log.info("onAvatarTouched");

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                int position = holder.getAbsoluteAdapterPosition();

                // NO_POSITION while the adapter is being refreshed
                if (position == RecyclerView.NO_POSITION) {
                    log.warn("Ignore ACTION_DOWN as adapter is mid-refresh");
                } else {

                    log.info("Start drag for avatar in position " + position);
                    // The number may be null or empty here; it is passed to the drag controller as
                    // it is.
                    String phoneNumber = getFavourite(position).number;

                    // Remember when and where the touch started so a release can be recognised as a tap
                    lastTouchTime = System.currentTimeMillis();

                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();
                    dragController.startDrag(holder.avatarContainer, phoneNumber, touchDownX, touchDownY);
                }
                break;
            }

            // Moves and cancels leave the drag state and the recorded touch-down values as they
            // are.
            case MotionEvent.ACTION_MOVE:
                // fallthrough
            case MotionEvent.ACTION_CANCEL:
                break;

            case MotionEvent.ACTION_UP: {
                // Raw distances are truncated to whole pixels. A release within 200 ms of the down
                // and under 10 px away on both axes counts as a tap. For example, 150 ms with
                // offsets of 4 px and 7 px performs a click, while 250 ms, or 12 px on either
                // axis, ends the drag instead. Only the non-tap branch calls endDrag.
                int distanceX = Math.abs((int) (event.getRawX() - touchDownX));
                int distanceY = Math.abs((int) (event.getRawY() - touchDownY));

                if (((System.currentTimeMillis() - lastTouchTime) < 200L) && distanceX < 10 && distanceY < 10) {
                    layout.performClick();
                } else {
                    this.dragController.endDrag();
                }
                break;
            }

            // Any other action ends the drag.
            default:
                this.dragController.endDrag();
                break;
        }

        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        // The cast holds because onCreateViewHolder only creates AvatarViewHolder instances.
        AvatarViewHolder holder = (AvatarViewHolder) genericHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");

        LogHelper.logConcatenated("onBindViewHolder position ", String.valueOf(position), this.log);
        FavouriteContact fav = this.favourites.get(position);

        // Explicitly set the background colour of the container
        Object lock = ContextCompat.class;
        holder.itemView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.DYNAMIC_BLACK_WHITE));

        holder.nameText.setText(fav.name);

        ImageView avatarImage = holder.avatarImage;
        TextView avatarInitials = holder.avatarInitials;

        String imageKey = fav.imageKey;
        String initials = fav.initials;

        avatarInitials.setText(initials);
        ImageViewExtKt.loadImage$default(avatarImage, imageKey, false, null, 6);

        // The avatar is described by the contact's name
        avatarImage.setContentDescription(fav.name);

        // A null presence level hides the indicator; otherwise the level is applied to the
        // indicator image and the indicator is shown.
        Integer presenceLevel = fav.presenceLevel;
        if (presenceLevel != null) {
            holder.presenceIndicator.setImageLevel(presenceLevel);
            holder.presenceIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.presenceIndicator.setVisibility(View.GONE);
        }

        // Cleared on every bind, whatever the presence value.
        holder.presenceIndicator.setContentDescription(null);

        // The listeners capture the holder rather than the position, so a click looks up the row's
        // position when it happens. That lets a click on a row mid-refresh be rejected in
        // onAvatarClick.
        holder.nameText.setOnClickListener(v -> this.onAvatarClick(holder));
        holder.avatarImage.setOnClickListener(v -> this.onAvatarClick(holder));
        holder.avatarInitials.setOnClickListener(v -> this.onAvatarClick(holder));

        // These touch listeners always consume the event, so the click listeners on the image and
        // initials fire only through performClick on a quick release. The name text has no touch
        // listener and takes ordinary clicks.
        holder.avatarImage.setOnTouchListener((v, event) -> onAvatarTouch(holder, event, v));
        holder.avatarInitials.setOnTouchListener((v, event) -> onAvatarTouch(holder, event, v));

        // Visibility is set in both branches because rows are recycled. A view first bound at
        // position 0 and reused further down would otherwise keep the extra padding.
        if (position == 0) {
            // Extra padding above the first item
            holder.paddingTop.setVisibility(View.VISIBLE);
        } else {
            holder.paddingTop.setVisibility(View.GONE);
        }

        // Label visibility, opacity, colour and background are set to fixed values on every bind,
        // so a recycled row starts from the same look whatever state it was left in.
        holder.nameText.setVisibility(View.VISIBLE);
        holder.nameText.setAlpha(1f);
        holder.nameText.setTextColor(ContextCompat.getColor(this.context, R.color.overlay_label_text_color));
        holder.nameText.setBackground(DrawableResources.getDrawable(this.context, R.drawable.overlay_label_background));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot false, as RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.overlay_favourite, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new AvatarViewHolder(view);
    }

    @Override
    public Koin getKoin() {
        // Delegates to the KoinComponent default implementation; the Koin lookups above use the
        // same call.
        return KoinComponent.DefaultImpls.getKoin(this);
    }

}
