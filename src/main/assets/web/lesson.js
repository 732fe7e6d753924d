// The lessons' shared script. Each lesson page loads it from the app's local server
// (webview/Http: http://127.0.0.1:8080/lesson.js) and keeps only its own title, colour, lesson
// id and buttons. It reaches the app through window.HostApp (HostJsScope).
function H(){return window.HostApp}
function say(s){document.getElementById('msg').textContent=s}
function done(){var x=new XMLHttpRequest();x.open('POST',H().getHost()+'/api/kid/study');
x.setRequestHeader('Content-Type','application/json');x.setRequestHeader('token',H().getToken());
x.onload=function(){var r=JSON.parse(x.responseText);if(r.resultCode==401)H().goLogin();else say(r.resultCode==0?'已记录学习':r.errorMsg)};
x.send(JSON.stringify({type:'LESSON',id:Number(H().getCourseId()),flag:1}))}
