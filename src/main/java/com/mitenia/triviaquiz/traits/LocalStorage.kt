/*
 * Gives any class that supplies a PrefsHolder typed access to the TQ_PREFS SharedPreferences file
 * through extension functions in LocalStorageHelper. Reads take keys from PrefKey and fall back to
 * a default when the holder is null. Each edit applies the change and tells BackupManager, whose
 * PrefsBackupAgent backs up and restores that same file under TQ_PREF_BACKUP.
 */
package com.mitenia.triviaquiz.traits

import android.app.backup.BackupAgentHelper
import android.app.backup.BackupDataInputStream
import android.app.backup.BackupDataOutput
import android.app.backup.BackupManager
import android.app.backup.SharedPreferencesBackupHelper
import android.content.Context
import android.content.SharedPreferences
import android.os.ParcelFileDescriptor
import android.util.Log
import java.lang.ref.WeakReference

interface LocalStorage {
	val holder: PrefsHolder?

	class PrefsHolder(appContext: Context) {
		// Held weakly so the holder does not keep the context alive; edit skips the backup notice
		// once the context is gone.
		val contextRef = WeakReference(appContext)
		val preferences: SharedPreferences =
			appContext.getSharedPreferences(LocalStorageHelper.TQ_PREFS, Context.MODE_PRIVATE)
	}

	class PrefsBackupAgent : BackupAgentHelper() {
		class PrefsBackupHelper(context: Context): SharedPreferencesBackupHelper(context, LocalStorageHelper.TQ_PREFS) {
			override fun performBackup(
				oldState: ParcelFileDescriptor?,
				data: BackupDataOutput?,
				newState: ParcelFileDescriptor?
			) {
				Log.d("PrefsBackupAgent", "Performing backup")
				super.performBackup(oldState, data, newState)
			}

			override fun restoreEntity(data: BackupDataInputStream?) {
				// Logs 0 bytes when the restore stream is null.
				Log.d("PrefsBackupAgent", "Performing restore from ${data?.size() ?: 0} bytes")
				super.restoreEntity(data)
			}
		}

		/**
		 * Registers the helper for TQ_PREFS under TQ_PREF_BACKUP when the backup system creates
		 * the agent.
		 */
		override fun onCreate() {
			val prefsHelper = PrefsBackupHelper(this)
			addHelper(LocalStorageHelper.TQ_PREF_BACKUP, prefsHelper)
		}
	}

	/**
	 * The getKey strings are the names stored on disk and in backups; changing one leaves values
	 * saved under the old name unread.
	 */
	enum class PrefKey {
		USER_UUID {
			override fun getKey() = "UserUuid"
		},
		USER_USERNAME {
			override fun getKey() = "UserUsername"
		},
		USER_PROFILE_PICTURE {
			override fun getKey() = "UserProfilePicture"
		},
		USER_FLAG_CODE {
			override fun getKey() = "UserFlagCode"
		},
		USER_FLAG_LABEL {
			override fun getKey() = "UserFlagLabel"
		},
		USER_FLAG_ASSET_URL {
			override fun getKey() = "UserFlagAssetUrl"
		},
		LOGIN_TOKEN {
			override fun getKey() = "UserLoginToken"
		},
		QUIZ_SUBMISSIONS_IN_PROGRESS {
			override fun getKey() = "QuizSubmissionsInProgress"
		},
		ANSWER_COUNTS_SENT_TO_API_FOR_PROGRESS_QUIZZES {
			override fun getKey() = "QuizProgressApiSendage"
		},
		QUIZZES_MARKED_WITH_RETRIED_QUESTION {
			override fun getKey() = "QuizzesMarkedRetried"
		},
		SOUND_DISABLED {
			override fun getKey() = "SoundDisabled"
		},
		FIRST_SIGNED_IN_APP_INSTANCE {
			override fun getKey() = "FirstSignedInAppInstance"
		},
		USER_COMPLETED_ASK_FOR_REVIEW {
			override fun getKey() = "CompletedReviewPrompts"
		},
		LAST_APP_REVIEW_REQUEST_TIMESTAMP {
			override fun getKey() = "LastAppReviewRequestDate"
		},
		LAST_LOGGED_IN_LAUNCH_EVENT_TIME {
			override fun getKey() = "LastLaunchEventTime"
		},
		LAST_SENT_FIREBASE_TOKEN {
			override fun getKey() = "LastSentFirebaseToken"
		},
		ACCUMULATED_QUESTIONS_BETWEEN_ADS {
			override fun getKey() = "QuestionsBetweenAds"
		},
		ADS_REMOVED {
			override fun getKey() = "AdsRemoved"
		},
		LAST_SEEN_PROMO_UUID {
			override fun getKey() = "LastSeenPromoUuid"
		},
		;
		abstract fun getKey(): String
	}

	object LocalStorageHelper {
		fun createHolder(
			localStorage: LocalStorage,
			appContext: Context
		): LocalStorage.PrefsHolder {
			return LocalStorage.PrefsHolder(appContext)
		}

		const val TQ_PREFS = "TQ_PREFS"
		const val TQ_PREF_BACKUP = "TQ_PREF_BACKUP"

		@JvmStatic
		fun LocalStorage.edit(ops: SharedPreferences.Editor.() -> Unit) {
			val storage = this.holder ?: return
			val editor = storage.preferences.edit()
			editor.ops()
			editor.apply()
			storage.contextRef.get()?.let { context ->
				BackupManager(context).dataChanged()
			}
		}

		/**
		 * A missing key and a missing holder both read as false.
		 */
		fun LocalStorage.getBoolean(key: LocalStorage.PrefKey) = holder?.preferences?.getBoolean(key.getKey(), false) ?: false

		fun LocalStorage.getString(key: LocalStorage.PrefKey) = holder?.preferences?.getString(key.getKey(), null)

		fun LocalStorage.getInteger(key: LocalStorage.PrefKey): Int? {
			val prefs = holder?.preferences
			// contains tells a missing key from a stored 0: an absent key gives null, and a stored
			// 0 gives 0.
			if (prefs == null || !prefs.contains(key.getKey())) return null
			return prefs.getInt(key.getKey(), 0)
		}
	}
}
