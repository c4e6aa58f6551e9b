{"errno":5010,"errmsg":"captcha required"}
