/*
 * Callback pair that receives the LikeButton being liked or unliked.
 */
package widget.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);
    void unLiked(LikeButton likeButton);
}
