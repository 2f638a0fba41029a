package PriviLio;

/*
 * a game object with health and attachments
 */
public interface LivingGameObject extends Living, GameObject, HasAttachments {

}
