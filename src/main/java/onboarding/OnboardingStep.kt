/*
 * Names the onboarding screens that OnboardingViewModel's current step can take.
 */
package onboarding

enum class OnboardingStep { KIND_OF_DEVICE, NAME, PHONE, FINISHED }
