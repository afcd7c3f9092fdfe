/*
 * Each constant logs its own event through the Facebook AppEventsLogger: registration under the
 * standard completed-registration event with its method parameter, and quiz completion under a
 * custom name.
 */
package com.mitenia.triviaquiz.traits

import android.os.Bundle
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger

enum class AnalyticsEvent {

	REGISTRATION_COMPLETED {
		override fun log(eventLogger: AppEventsLogger) {
			eventLogger.logEvent("fb_mobile_complete_registration", Bundle().apply {
				putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "TQSignup")
			})
		}
	},
	QUIZ_COMPLETED {
		override fun log(eventLogger: AppEventsLogger) {
			eventLogger.logEvent("Quiz Completed")
		}
	},
	;

	abstract fun log(eventLogger: AppEventsLogger)

}
