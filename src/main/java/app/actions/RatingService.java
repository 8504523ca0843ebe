package app.actions;

/**
 * The platform's service for rating the app in its store; the app holds none where the platform
 * offers no such service, and the menu then never asks for a review.
 */
public interface RatingService {
}
