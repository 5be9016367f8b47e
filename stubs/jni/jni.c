/*
 * Stand-in for the native aquarium renderer, the library "jni" that
 * com.meldaren.marineaquarium.AppJNI loads. It draws nothing: it keeps, per view key, the state the
 * Java side hands over (surface, offsets, scale, sleep time, frames) so the calls have an effect
 * and the int results mean something (update returns the frames run for that key). The tests read
 * that state back through RendererState_get at the end of this file.
 */
#include <jni.h>
#include <string.h>

#define MAX_VIEWS 16
#define KEY_LEN 32

typedef struct {
	char key[KEY_LEN];
	int used;
	int created;
	int wallpaper;
	int width;
	int height;
	int orientation;
	float xOffset;
	float yOffset;
	float zoom;
	float scale;
	float scaleDuration;
	jlong sleepTime;
	int frames;
	int prefsUpdates;
} View;

static View views[MAX_VIEWS];

/* Returns the slot for key, taking a free one when create is set; NULL if none. */
static View *find(JNIEnv *env, jstring jkey, int create) {
	const char *key;
	View *free_slot = NULL;
	View *found = NULL;
	int i;
	if (jkey == NULL)
		return NULL;
	key = (*env)->GetStringUTFChars(env, jkey, NULL);
	for (i = 0; i < MAX_VIEWS; i++) {
		if (views[i].used && strncmp(views[i].key, key, KEY_LEN - 1) == 0) {
			found = &views[i];
			break;
		}
		if (!views[i].used && free_slot == NULL)
			free_slot = &views[i];
	}
	if (found == NULL && create && free_slot != NULL) {
		memset(free_slot, 0, sizeof(View));
		strncpy(free_slot->key, key, KEY_LEN - 1);
		free_slot->used = 1;
		free_slot->scale = 1.0f;
		found = free_slot;
	}
	(*env)->ReleaseStringUTFChars(env, jkey, key);
	return found;
}

JNIEXPORT jint JNICALL Java_com_meldaren_marineaquarium_AppJNI_init(JNIEnv *env, jclass cls, jobject am) {
	return am != NULL ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_meldaren_marineaquarium_AppJNI_release(JNIEnv *env, jclass cls, jstring key) {
	View *v = find(env, key, 0);
	if (v == NULL)
		return -1;
	v->used = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_meldaren_marineaquarium_AppJNI_setSleepTime(JNIEnv *env, jclass cls, jstring key, jlong sleepTime) {
	View *v = find(env, key, 1);
	if (v == NULL)
		return -1;
	v->sleepTime = sleepTime;
	return 0;
}

JNIEXPORT void JNICALL Java_com_meldaren_marineaquarium_AppJNI_onSurfaceChanged(JNIEnv *env, jclass cls, jstring key, jint width, jint height, jint orientation) {
	View *v = find(env, key, 1);
	if (v == NULL)
		return;
	v->width = width;
	v->height = height;
	v->orientation = orientation;
}

JNIEXPORT void JNICALL Java_com_meldaren_marineaquarium_AppJNI_onSurfaceCreated(JNIEnv *env, jclass cls, jstring key, jboolean wallpaper) {
	View *v = find(env, key, 1);
	if (v == NULL)
		return;
	v->created = 1;
	v->wallpaper = wallpaper;
}

JNIEXPORT jint JNICALL Java_com_meldaren_marineaquarium_AppJNI_update(JNIEnv *env, jclass cls, jstring key, jlong elapsed) {
	View *v = find(env, key, 0);
	if (v == NULL || !v->created)
		return 0;
	return ++v->frames;
}

JNIEXPORT void JNICALL Java_com_meldaren_marineaquarium_AppJNI_onOffsetsChanged(JNIEnv *env, jclass cls, jstring key, jfloat xOffset) {
	View *v = find(env, key, 1);
	if (v == NULL)
		return;
	v->xOffset = xOffset;
}

JNIEXPORT void JNICALL Java_com_meldaren_marineaquarium_AppJNI_onOffsetsChanged2(JNIEnv *env, jclass cls, jstring key, jfloat xOffset, jfloat yOffset, jfloat zoom) {
	View *v = find(env, key, 1);
	if (v == NULL)
		return;
	/* The app view sends changes, so they add up. */
	v->xOffset += xOffset;
	v->yOffset += yOffset;
	v->zoom += zoom;
}

JNIEXPORT void JNICALL Java_com_meldaren_marineaquarium_AppJNI_scaleViewTo(JNIEnv *env, jclass cls, jstring key, jfloat scale, jfloat duration) {
	View *v = find(env, key, 1);
	if (v == NULL)
		return;
	v->scale = scale;
	v->scaleDuration = duration;
}

JNIEXPORT void JNICALL Java_com_meldaren_marineaquarium_AppJNI_updatePrefs(JNIEnv *env, jclass cls, jobject prefs, jstring key) {
	View *v;
	if (key == NULL) {
		/* A null key sets the prefs every view starts from; views count their own. */
		return;
	}
	v = find(env, key, 1);
	if (v != NULL)
		v->prefsUpdates++;
}

/*
 * Read-back for the tests (com.meldaren.marineaquarium.RendererState, test sources): one value of
 * the state kept for key, in the field order of View after the key; NaN for an unknown key.
 */
JNIEXPORT jfloat JNICALL Java_com_meldaren_marineaquarium_RendererState_get(JNIEnv *env, jclass cls, jstring key, jint field) {
	View *v = find(env, key, 0);
	if (v == NULL)
		return 0.0f / 0.0f;
	switch (field) {
	case 0: return (jfloat) v->created;
	case 1: return (jfloat) v->wallpaper;
	case 2: return (jfloat) v->width;
	case 3: return (jfloat) v->height;
	case 4: return (jfloat) v->orientation;
	case 5: return v->xOffset;
	case 6: return v->yOffset;
	case 7: return v->zoom;
	case 8: return v->scale;
	case 9: return v->scaleDuration;
	case 10: return (jfloat) v->sleepTime;
	case 11: return (jfloat) v->frames;
	case 12: return (jfloat) v->prefsUpdates;
	}
	return 0.0f / 0.0f;
}
